/* Stand-in for B4A's ViewWrapper, which no registry serves: a B4A view type that wraps an Android View. */
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
}
