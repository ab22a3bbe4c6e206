/*
 * Tests the conversion path end to end and the conversion service's life cycle around starter. The
 * first test stores four AMR files and picks them all in main's list. It deletes one, presses
 * Convert, and runs the requested service by hand. It then checks the progress texts, the MP3s
 * written and the gallery rows. The second test checks that a service started by its receiver
 * holds its B4A events until starter exists. The third swaps in a media scanner that completes at
 * once and checks what a gallery scan logs.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {
    @Before
    public void reset() {
        // Clears the process statics, so starter, main and the service start fresh in each test.
        Host.reset();
    }

    @Test
    public void convertsThePickedFilesToMp3sInTheGalleryAndSkipsAMissingOrUnconvertibleOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.Gallery gallery = Robolectric.setupContentProvider(Host.Gallery.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // 150, 50 and 100 frames, so the three files differ in length.
        Host.amr(new File(storage, "voice.amr"), 150);
        Host.amr(new File(storage, "gone.amr"), 50);
        Host.amr(new File(storage, "memo.amr"), 100);
        Files.write(new File(storage, "silent.amr").toPath(), "#!AMR\n||||||||||".getBytes()); // frames with no data
        // The modified times order the list newest first: voice, silent, gone, memo. That is the
        // order of the Current texts checked below.
        new File(storage, "voice.amr").setLastModified(3_000_000);
        new File(storage, "silent.amr").setLastModified(2_500_000);
        new File(storage, "gone.amr").setLastModified(2_000_000);
        new File(storage, "memo.amr").setLastModified(1_000_000);
        // memo.mp3 already exists as an empty file. Afterwards ffprobe reads it as a real MP3.
        new File(app.getFilesDir(), "memo.mp3").createNewFile();

        Robolectric.buildService(starter.class).create();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        Host.runUntil(() -> activity._rvfiles.getChildCount() == 4);
        // The long click starts multi-selection with row 0 picked, and the clicks pick rows 1 to
        // 3.
        activity._rvfiles.getChildAt(0).performLongClick();
        for (int i = 1; i < 4; i++)
            activity._rvfiles.getChildAt(i).performClick();
        // Deleted after picking, so the conversion meets a missing file.
        new File(storage, "gone.amr").delete();
        ArrayList<String> texts = new ArrayList<>(), percents = new ArrayList<>();
        Host.record(activity._lbldangchuyen, "", texts);
        Host.record(activity._lblpercent, "", percents);
        activity._btnconvert.performClick();

        // Robolectric only queues the start intent. The test waits for it and then runs the
        // service itself.
        Host.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(convertfile_background.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(convertfile_background.class, start).create().startCommand(0, 1);
        Host.runUntil(() -> texts.contains("Finished"));

        // Every picked file gets a Current line, including the silent and the missing one, and the
        // run still ends with Finished.
        assertEquals(java.util.List.of("Current: 1/4\nConverting file:voice.amr", "Current: 2/4\nConverting file:silent.amr",
                "Current: 3/4\nConverting file:gone.amr", "Current: 4/4\nConverting file:memo.amr", "Finished"), texts);
        assertEquals("100%", percents.get(percents.size() - 1));
        // More than two percent texts means progress was reported during the conversion, not only
        // at its end.
        assertTrue(percents.size() > 2);
        assertEquals("mp3", Host.format(new File(app.getFilesDir(), "voice.mp3")));
        assertEquals("mp3", Host.format(new File(app.getFilesDir(), "memo.mp3")));
        assertFalse(new File(app.getFilesDir(), "gone.mp3").exists());
        // Rows 1 and 2 are the only gallery inserts, with voice first. The silent and missing
        // files add none.
        assertEquals("voice.mp3", gallery.rows.get(1).getAsString("_display_name"));
        assertEquals("memo.mp3", gallery.rows.get(2).getAsString("_display_name"));
        assertEquals(2, gallery.rows.size());
        assertEquals("Music/AmrToMp3", gallery.rows.get(2).getAsString("relative_path"));
    }

    @Test
    public void serviceStartedByItsReceiverRaisesItsEventsOnlyOnceTheStarterIsCreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver only asks for the service. Its queued intent is run below through create
        // and startCommand.
        new convertfile_background.convertfile_background_BR().onReceive(app, new Intent("scan.request"));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<convertfile_background> service = Robolectric.buildService(convertfile_background.class, start)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The service in turn asks for starter, which nothing has created yet.
        assertEquals(starter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        HashMap<String, Object[]> raised = new HashMap<>();
        // Registers waits for all four service events on the service's BA before any of them can
        // fire.
        for (String event : java.util.List.of("service_create", "service_start", "service_timeout", "service_destroy"))
            Common.WaitFor(event, convertfile_background.processBA, new BA.ResumableSub() {
                public void resume(BA ba, Object[] result) {
                    raised.put(event, result);
                }
            }, null);
        // Without starter, the service counts as paused and none of its events has arrived.
        assertTrue(Common.IsPaused(null, convertfile_background.getObject()));
        assertTrue(raised.isEmpty());

        // Creating starter and idling delivers the held create and start events, and start carries
        // the receiver's intent.
        Robolectric.buildService(starter.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Common.IsPaused(null, convertfile_background.getObject()));
        assertEquals("scan.request", ((IntentWrapper) raised.get("service_start")[0]).getObject().getAction());
        assertTrue(raised.containsKey("service_create"));
        service.get().onTimeout(7);
        // The start id passed to onTimeout reaches the sub as the StartId entry of a Map.
        assertEquals(7, ((Map) raised.get("service_timeout")[0]).Get("StartId"));
        service.destroy();
        // Destroy raises service_destroy and leaves the service paused again.
        assertTrue(raised.containsKey("service_destroy"));
        assertTrue(Common.IsPaused(null, convertfile_background.getObject()));
    }

    /** The host's media scanner: completes each scan. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        /**
         * Calls the callback synchronously once per path, each time with the same fixed URI, so
         * the scan completes inside scanFile.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths)
                callback.onScanCompleted(path, Uri.parse("content://media/external/audio/media/1"));
        }
    }

    @Test
    @Config(shadows = CompletingScanner.class)
    public void plusToMusicGaleryScansTheFileAndLogsTheScanCompleted() throws Exception {
        Robolectric.buildService(starter.class).create();
        Robolectric.buildService(convertfile_background.class).create();
        convertfile_background._plus_to_music_galery("song.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            logged.add(item.msg);
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3").toString();
        // The last two B4A log lines are the file's full path in the files folder and then the URI
        // that the scanner returned.
        assertEquals(java.util.List.of(path, "content://media/external/audio/media/1"), logged.subList(logged.size() - 2, logged.size()));
    }
}
