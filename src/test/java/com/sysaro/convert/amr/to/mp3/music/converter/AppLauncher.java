/*
 * Runs the whole app under Robolectric on a folder of real files and prints what happens, without
 * asserting results. It copies the folder's files into external storage, creates starter and then
 * main, and picks every listed row as a user would. It then presses Convert and keeps starting
 * each requested service until the progress label reads Finished. The texts of the progress and
 * percent labels are recorded as they change and printed at the end, followed by every MP3 in the
 * files folder with its size.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Starts the app under Robolectric on the files of the folder given as -Dinput, as a user does:
 * picks every listed file, presses Convert, and prints what the screen shows and the MP3s written.
 * mvn -q test -Dtest=AppLauncher -Dinput=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Pulls each queued start intent, loads the class it names and runs create and onStartCommand,
     * because Robolectric only records startService calls. A class that cannot be loaded ends the
     * run as an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    static void startRequestedServices(Application app) {
        try {
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
                Robolectric.buildService((Class<? extends Service>) Class.forName(start.getComponent().getClassName()), start)
                        .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws Exception {
        String input = System.getProperty("input");
        assertNotNull("give the folder of audio files as -Dinput=FOLDER", input);
        Application app = RuntimeEnvironment.getApplication();
        // Serves the "media" authority, so gallery inserts land in Host.Gallery.
        Robolectric.setupContentProvider(Host.Gallery.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // listFiles returns null when the input is not a folder, and the loop then throws.
        // Files.copy fails if storage already has a file of that name.
        for (File f : new File(input).listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(storage, f.getName()).toPath());

        Robolectric.buildService(starter.class).create();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // The list fills asynchronously, so the loop below waits until it has entries.
        Host.runUntil(() -> activity._listfiles.getSize() > 0);
        RecyclerView list = activity._rvfiles;
        for (int i = 0; i < activity._listfiles.getSize(); i++) {
            // Scrolling first lays the row out, so findViewHolderForAdapterPosition does not
            // return null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("list: " + ((TextView) row.getChildAt(0)).getText());
            // The long click on row 0 starts multi-selection with that row picked, and each later
            // click adds its row.
            if (i == 0)
                row.performLongClick();
            else
                row.performClick();
        }
        ArrayList<String> shown = new ArrayList<>();
        Host.record(activity._lbldangchuyen, "progress: ", shown);
        Host.record(activity._lblpercent, "percent: ", shown);
        activity._btnconvert.performClick();
        Host.runUntil(() -> {
            // Called on every pass because Convert requests the service asynchronously, and only a
            // started service moves the job on.
            startRequestedServices(app);
            return activity._lbldangchuyen.getText().toString().equals("Finished");
        });
        for (String text : shown)
            System.out.println(text.replace("\n", " | "));
        for (File f : app.getFilesDir().listFiles())
            if (f.getName().endsWith(".mp3"))
                System.out.println("written: " + f + " (" + f.length() + " bytes)");
    }
}
