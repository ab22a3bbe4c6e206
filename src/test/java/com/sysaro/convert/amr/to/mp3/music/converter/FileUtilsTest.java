/*
 * Tests fileutils against a created starter: the sorted folder listing, copying a file into the
 * gallery, opening or sharing a file through the app's provider, and the MIME type and folder
 * lookups. Asynchronous results are awaited on starter's BA through Host.await. The gallery is
 * Host.Gallery, serving the "media" authority.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.objects.collections.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    fileutils files;

    @Before
    public void startApp() throws Exception {
        Host.reset();
        Robolectric.buildService(starter.class).create();
        files = new fileutils();
        // Initialized with starter's BA, on which the awaits below wait for this object's events.
        files._initialize(starter.processBA);
    }

    /**
     * Writes the text to the named file and sets the modified time that the date sort reads.
     */
    static File write(File dir, String name, String text, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes());
        f.setLastModified(modified);
        return f;
    }

    ArrayList<String> sorted(File dir, boolean byName) throws Exception {
        // _sortfilebydate returns the sender whose complete event carries the result. Its first
        // parameter is a B4A List of _filenameanddate.
        List result = (List) Host.await(starter.processBA, "complete", files._sortfilebydate(dir.toString(), byName))[0];
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < result.getSize(); i++)
            names.add(((fileutils._filenameanddate) result.Get(i)).filenamestr);
        return names;
    }

    @Test
    public void sortFileByDateListsFilesOnlyByNameOrNewestFirst() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list");
        new File(dir, "folder.amr").mkdirs();
        write(dir, "a.amr", "a", 1_000_000);
        write(dir, "b.wav", "b", 3_000_000);
        write(dir, "c.mp3", "c", 2_000_000);
        // The folder, localstrings.db and the .temp and .TMP files are written newest, yet none of
        // them is listed.
        write(dir, "localstrings.db", "", 4_000_000);
        write(dir, "d.temp", "", 4_000_000);
        write(dir, "e.TMP", "", 4_000_000);
        assertEquals(java.util.List.of("a.amr", "b.wav", "c.mp3"), sorted(dir, true));
        // Newest first: b at 3,000,000 ms, then c at 2,000,000, then a at 1,000,000.
        assertEquals(java.util.List.of("b.wav", "c.mp3", "a.amr"), sorted(dir, false));
    }

    @Test
    public void addFileToGalleryInsertsAnEntryPerFamilyWithTheFilesBytes() throws Exception {
        Host.Gallery gallery = Robolectric.setupContentProvider(Host.Gallery.class, "media");
        String dir = RuntimeEnvironment.getApplication().getFilesDir().toString();
        // The first add inserts row 1 with "old". Adding the same name again deletes it by display
        // name and inserts row 2.
        write(new File(dir), "song.mp3", "old", 0);
        files._addfiletogallery(starter.getObject(), dir, "song.mp3");
        Host.await(starter.processBA, "addtogallery_complete", null);
        write(new File(dir), "song.mp3", "mp3 bytes", 0);
        write(new File(dir), "photo.jpg", "jpg bytes", 0);
        files._addfiletogallery(starter.getObject(), dir, "song.mp3");
        Host.await(starter.processBA, "addtogallery_complete", null);
        files._addfiletogallery(starter.getObject(), dir, "photo.jpg");
        Host.await(starter.processBA, "addtogallery_complete", null);

        // Two rows, not three. Keys are not reused after a delete, so the rows left are 2 and 3.
        assertEquals(2, gallery.rows.size());
        ContentValues song = gallery.rows.get(2), photo = gallery.rows.get(3);
        assertEquals("song.mp3", song.getAsString("_display_name"));
        assertEquals("audio/*", song.getAsString("mime_type"));
        assertEquals("Music/AmrToMp3", song.getAsString("relative_path"));
        assertEquals("image/*", photo.getAsString("mime_type"));
        assertEquals("Pictures/AmrToMp3", photo.getAsString("relative_path"));
        // Row 2 holds the file's bytes as they were at the second add.
        assertEquals("mp3 bytes", Files.readString(gallery.file(2).toPath()));
        assertEquals("jpg bytes", Files.readString(gallery.file(3).toPath()));
    }

    @Test
    public void openShareFileStartsViewOrSendWithTheSharedCopy() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        write(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3", "mp3 bytes", 0);
        // The content URI for the copy placed in the provider's shared folder.
        Uri uri = Uri.parse("content://com.sysaro.convert.amr.to.mp3.music.converter.provider/shared/song.mp3");

        for (boolean open : new boolean[]{true, false}) {
            activity._myfile._opensharefile(open, "song.mp3");
            Host.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // open true starts ACTION_VIEW with the URI as data. false starts ACTION_SEND with it
            // as EXTRA_STREAM. Both set only the read-grant flag.
            assertEquals(open ? Intent.ACTION_VIEW : Intent.ACTION_SEND, started.getAction());
            assertEquals(uri, open ? started.getData() : started.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("audio/*", started.getType());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags());
        }
        assertEquals("mp3 bytes", Files.readString(new File(starter._provider._sharedfolder, "song.mp3").toPath()));
    }

    @Test
    public void mimeTypesAndGalleryFoldersAnswerPerName() throws Exception {
        String[][] types = {{"a.ZIP", "application/zip"}, {"a.gif", "image/gif"}, {"a.doc", "application/msword"},
                {"a.txt", "text/plain"}, {"a.xps", "application/vnd.ms-xpsdocument"}, {"a.epub", "application/epub+zip"},
                {"a.mobi", "application/x-mobipocket-ebook"}, {"a.azw3", "application/vnd.amazon.mobi8-ebook"},
                {"a.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"a.pdf", "application/pdf"}, {"a.png", "image/*"}, {"a.ts", "video/*"}, {"a.m4a", "audio/*"},
                {"a.amr", "*/*"}};
        for (String[] t : types)
            assertEquals(t[0], t[1], files._travemimetype(t[0]));
        String[] folders = {files._getenvironment("DIRECTORY_MUSIC"), files._getenvironment("DIRECTORY_PICTURES"),
                files._getenvironment("DIRECTORY_MOVIES"), files._getenvironment("DIRECTORY_DOWNLOADS"),
                files._getenvironment("separator")};
        // Environment folder names map to Music, Pictures, Movies and Download, and separator
        // gives "/".
        assertArrayEquals(new String[]{"Music", "Pictures", "Movies", "Download", "/"}, folders);
    }
}
