/* Stand-in for B4A's ContentResolverWrapper, which no registry serves: wraps the app's ContentResolver. */
package anywheresoftware.b4a.objects;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ContentResolverWrapper extends AbsObjectWrapper<ContentResolver> {
    public static class ContentValuesWrapper extends AbsObjectWrapper<ContentValues> {
        public void Initialize() {
            setObject(new ContentValues());
        }

        public void PutString(String key, String value) {
            getObject().put(key, value);
        }
    }

    public static class UriWrapper extends AbsObjectWrapper<Uri> {
    }

    /**
     * The event name is ignored in this stub; B4A's ContentResolver uses it to raise the events of
     * its asynchronous queries.
     */
    public void Initialize(String eventName) {
        setObject(BA.applicationContext.getContentResolver());
    }

    public UriWrapper Insert(UriWrapper uri, ContentValues values) {
        UriWrapper inserted = new UriWrapper();
        inserted.setObject(getObject().insert(uri.getObject(), values));
        return inserted;
    }

    public int Delete(Object uri, String selection, String[] selectionArgs) {
        return getObject().delete((Uri) uri, selection, selectionArgs);
    }
}
