/* Stand-in for B4A's File, which no registry serves: the async calls run on another thread and raise complete. */
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class File {
    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    public static long LastModified(String dir, String fileName) {
        return new java.io.File(dir, fileName).lastModified();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper in = new InputStreamWrapper();
        in.setObject(new FileInputStream(new java.io.File(dir, fileName)));
        return in;
    }

    public static Object CopyAsync(BA ba, String dir1, String fileName1, String dir2, String fileName2) {
        return async(ba, new Object[]{false},
                () -> copy(new FileInputStream(new java.io.File(dir1, fileName1)), new FileOutputStream(new java.io.File(dir2, fileName2))));
    }

    public static Object Copy2Async(BA ba, InputStream in, OutputStream out) {
        return async(ba, new Object[]{false}, () -> copy(in, out));
    }

    /** Raises complete (success, list of names) with the names in dir. */
    public static Object ListFilesAsync(BA ba, String dir) {
        return async(ba, new Object[]{false, new List()}, () -> {
            String[] names = new java.io.File(dir).list();
            if (names == null)
                throw new IOException("Cannot list " + dir);
            List files = new List();
            files.setObject(new ArrayList<Object>(Arrays.asList((Object[]) names)));
            return new Object[]{true, files};
        });
    }

    static Object[] copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            input.transferTo(output);
        }
        return new Object[]{true};
    }

    static Object async(BA ba, Object[] errorResult, Callable<Object[]> job) {
        Object sender = new Object();
        BA.runAsync(ba, sender, "complete", errorResult, job);
        return sender;
    }
}
