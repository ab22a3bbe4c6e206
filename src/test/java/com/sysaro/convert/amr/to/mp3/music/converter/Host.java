/*
 * Provides the helpers the app's tests share. reset clears the process statics of main, starter
 * and convertfile_background. runUntil and await drive the main looper until a condition holds or
 * a B4A event arrives, and fail after two minutes. record collects a label's texts, amr writes
 * test audio, and format reads back a file's format. Gallery serves the "media" authority, keeping
 * each inserted row and the bytes written to it.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** The Android host's part in the tests: runs the main looper, resets the components, serves the MediaStore. */
public class Host {
    static void reset() {
        // Nulling processBA and mostCurrent, and processGlobalsRun for main, makes the next test's
        // components initialize again instead of keeping the last test's state.
        main.processBA = null;
        main.mostCurrent = null;
        main.processGlobalsRun = false;
        starter.processBA = null;
        starter.mostCurrent = null;
        convertfile_background.processBA = null;
        convertfile_background.mostCurrent = null;
    }

    /** An AMR-NB file: the header, then 20 ms frames of mode 12.2 kbit/s. */
    static void amr(File file, int frames) throws IOException {
        // 6 header bytes, then 32 bytes per frame: 150 frames make 6 + 4800 = 4806 bytes.
        byte[] data = new byte[6 + 32 * frames];
        System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
        // Seeded with the frame count, so the same count always gives the same bytes.
        Random random = new Random(frames);
        for (int i = 0; i < frames; i++) {
            byte[] frame = new byte[31];
            random.nextBytes(frame);
            // Each frame is byte 0x3C followed by 31 random bytes.
            data[6 + 32 * i] = 0x3C;
            System.arraycopy(frame, 0, data, 7 + 32 * i, 31);
        }
        Files.write(file.toPath(), data);
    }

    /** What ffprobe reads of a file: its format name. */
    static String format(File file) throws Exception {
        // Needs ffprobe on the PATH. start throws IOException if it is missing.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0",
                file.toString()).start();
        // csv=p=0 prints only the value, and trim drops the trailing newline, so an MP3 reads as
        // "mp3".
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /** Keeps each text that label shows, after prefix. */
    static void record(TextView label, String prefix, List<String> shown) {
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Runs after every text change, so each new text is kept in order with the prefix
                // in front.
                shown.add(prefix + s);
            }
        });
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A two-minute deadline. Each pass idles the main looper and sleeps 5 ms, so work on other
        // threads can post back.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checks the condition once more and fails with "timed out" only if it still does not
        // hold.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits, as a B4A Wait For does, for event from sender on ba; returns its parameters. */
    static Object[] await(BA ba, String event, Object sender) throws InterruptedException {
        // A one-element holder because the anonymous class may only reach effectively final
        // locals.
        final Object[][] got = new Object[1][];
        Common.WaitFor(event, ba, new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                got[0] = result;
            }
        }, sender);
        runUntil(() -> got[0] != null);
        return got[0];
    }

    /** The MediaStore ("media"): keeps the inserted rows and the bytes written to each. */
    public static class Gallery extends ContentProvider {
        /**
         * Keyed by insert count, starting at 1. The TreeMap keeps the rows in key order.
         */
        public final TreeMap<Integer, ContentValues> rows = new TreeMap<>();
        int inserted = 0;
        File dir;

        public File file(int row) {
            return new File(dir, String.valueOf(row));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The counter only grows, so a row deleted and added again gets a new number.
            rows.put(++inserted, values);
            return Uri.withAppendedPath(uri, String.valueOf(inserted));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Removes rows only for the exact selection "_display_name = ?" with a matching
            // args[0]. Any other selection removes none and returns 0.
            rows.values().removeIf(v -> selection.equals("_display_name = ?") && args[0].equals(v.getAsString("_display_name")));
            return before - rows.size();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the row number given by insert. A non-numeric segment
            // throws NumberFormatException.
            return ParcelFileDescriptor.open(file(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            // Each row's bytes live in a file named by its number under the cache folder's media
            // directory. mkdirs returns false if the directory already exists.
            dir = new File(getContext().getCacheDir(), "media");
            return dir.mkdirs();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
