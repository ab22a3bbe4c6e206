package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {
    @Before
    public void reset() {
        Host.reset();
    }

    static ArrayList<String> record(TextView label) {
        ArrayList<String> shown = new ArrayList<>();
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return shown;
    }

    @Test
    public void convertsThePickedFilesToMp3sInTheGalleryAndSkipsAMissingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.Gallery gallery = Robolectric.setupContentProvider(Host.Gallery.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Host.amr(new File(storage, "voice.amr"), 150);
        Host.amr(new File(storage, "gone.amr"), 50);
        Host.amr(new File(storage, "memo.amr"), 100);
        new File(storage, "voice.amr").setLastModified(3_000_000);
        new File(storage, "gone.amr").setLastModified(2_000_000);
        new File(storage, "memo.amr").setLastModified(1_000_000);
        new File(app.getFilesDir(), "memo.mp3").createNewFile();

        Robolectric.buildService(starter.class).create();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        Host.runUntil(() -> activity._rvfiles.getChildCount() == 3);
        activity._rvfiles.getChildAt(0).performLongClick();
        activity._rvfiles.getChildAt(1).performClick();
        activity._rvfiles.getChildAt(2).performClick();
        new File(storage, "gone.amr").delete();
        ArrayList<String> texts = record(activity._lbldangchuyen), percents = record(activity._lblpercent);
        activity._btnconvert.performClick();

        Host.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(convertfile_background.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(convertfile_background.class, start).create().startCommand(0, 1);
        Host.runUntil(() -> texts.contains("Finished"));

        assertEquals(java.util.List.of("Current: 1/3\nConverting file:voice.amr", "Current: 2/3\nConverting file:gone.amr",
                "Current: 3/3\nConverting file:memo.amr", "Finished"), texts);
        assertEquals("100%", percents.get(percents.size() - 1));
        assertTrue(percents.size() > 2);
        assertEquals("mp3", Host.format(new File(app.getFilesDir(), "voice.mp3")));
        assertEquals("mp3", Host.format(new File(app.getFilesDir(), "memo.mp3")));
        assertFalse(new File(app.getFilesDir(), "gone.mp3").exists());
        assertEquals("voice.mp3", gallery.rows.get(1).getAsString("_display_name"));
        assertEquals("memo.mp3", gallery.rows.get(2).getAsString("_display_name"));
        assertEquals("Music/AmrToMp3", gallery.rows.get(2).getAsString("relative_path"));
    }
}
