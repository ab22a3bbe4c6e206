/* Stand-in for B4A's keywords (Common), which no registry serves; events and delays go through BA. */
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
    public static final anywheresoftware.b4a.objects.streams.File File = null;
    public static final Object Null = null;
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    static ProgressDialog progressDialog;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event, rs, senderFilter);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
        ba.sleep(rs, milliseconds);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object returnValue) {
        BA.returnFrom(rs, returnValue);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        BA.callSubDelayed(component, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
        BA.callSubDelayed(component, sub, new Object[]{argument});
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = BA.of(component);
        return target == null || target.isPaused();
    }

    public static void StartActivity(BA ba, Object intent) {
        ba.context.startActivity((Intent) intent);
    }

    /**
     * The id and color are dropped in this stub, and each message goes to the Android log under
     * the tag B4A at info level; B4A's own LogImpl passes them on to its IDE log.
     */
    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return list;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }
}
