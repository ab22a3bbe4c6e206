/*
 * Activity that builds its layout in code: a status label, a percent label, a Convert button and a
 * RecyclerView of file names with a CheckBox per row for multi-selection. Creation runs
 * _activity_create, which fills the list asynchronously through the LoadFiles resumable sub. A
 * click turns the selected rows into full paths, stores them with a sample rate and bitrate in
 * convertfile_background's fields and calls its ConvertListFile. The label subs then update the
 * two labels. Every sub is static and reaches the views through mostCurrent, while processBA lives
 * for the whole process.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import com.sylavio.rvplugins.Amir_RVMultiSelection;

public class main extends Activity {
    /**
     * The newest instance; the static subs act on it, so after a recreation they update the
     * current views.
     */
    public static main mostCurrent;
    public static BA processBA;
    static boolean processGlobalsRun = false;
    public TextView _lbldangchuyen = null;
    public TextView _lblpercent = null;
    public Button _btnconvert = null;
    public RecyclerView _rvfiles = null;
    public Amir_RVMultiSelection _rvms = null;
    public List _listfiles = null;
    public fileutils _myfile = null;
    public static Class<?> getObject() {
        return main.class;
    }

    public static void initializeProcessGlobals() {
        // Runs the process globals of starter and convertfile_background once per process, from
        // whichever of main.onCreate and starter.onCreate gets here first; a failure is rethrown
        // unchecked.
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                starter._process_globals();
                convertfile_background._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

public static String _activity_create(boolean _firsttime) throws Exception{
LinearLayout _panel = new LinearLayout(mostCurrent);
_panel.setOrientation(LinearLayout.VERTICAL);
mostCurrent._lbldangchuyen = new TextView(mostCurrent);
mostCurrent._lblpercent = new TextView(mostCurrent);
mostCurrent._btnconvert = new Button(mostCurrent);
mostCurrent._btnconvert.setText("Convert");
mostCurrent._btnconvert.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
        processBA.raiseEvent(v, "btnconvert_click");
    }
});
mostCurrent._listfiles = new List();
mostCurrent._listfiles.Initialize();
mostCurrent._rvfiles = new RecyclerView(mostCurrent);
mostCurrent._rvfiles.setLayoutManager(new LinearLayoutManager(mostCurrent));
mostCurrent._rvms = new Amir_RVMultiSelection();
// The event prefix "rvfiles" matches the rvfiles_ subs below, which are found by name.
mostCurrent._rvms.Initialize(new FileAdapter(), processBA, "rvfiles");
mostCurrent._rvms.setSelectWithSelectionViewClick(Common.True);
mostCurrent._rvms.setUnselectWithSelectionViewClick(Common.True);
mostCurrent._rvms.IntoRecyclerView(mostCurrent._rvfiles);
_panel.addView(mostCurrent._lbldangchuyen);
_panel.addView(mostCurrent._lblpercent);
_panel.addView(mostCurrent._btnconvert);
// Height 0 with weight 1 makes the list take all the height left below the labels and the button.
_panel.addView(mostCurrent._rvfiles, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
mostCurrent.setContentView(_panel);
mostCurrent._myfile = new fileutils();
mostCurrent._myfile._initialize(processBA);
// Must come after _myfile is initialized, because the resumable sub calls _sortfilebydate on it.
_loadfiles();
return "";
}
public static void _loadfiles() throws Exception{
// Starts the resumable sub at state 0: it returns at the WaitFor, and the rest runs when complete
// is raised.
new ResumableSub_LoadFiles(null).resume(processBA, null);
}
public static class ResumableSub_LoadFiles extends BA.ResumableSub {
public ResumableSub_LoadFiles(main parent) {
this.parent = parent;
}
main parent;
List _files = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// State is set to 1 before waiting, so the resume that complete brings continues at case 1;
// _sortfilebydate is called with DirRootExternal and False.
Common.WaitFor("complete", processBA, this, mostCurrent._myfile._sortfilebydate(Common.File.getDirRootExternal(),Common.False));
return;
case 1:
this.state = -1;
// result[0] is the List sent with complete; if it is not initialized, the old list and its rows
// stay.
_files = (List) result[0];
if (_files.IsInitialized()) {
mostCurrent._listfiles = _files;
mostCurrent._rvms.getObject().notifyDataSetChanged();
}
// Leaves the switch; the loop then meets state -1 and returns, so the sub finishes after one wait.
if (true) break;
}
}
}
   }
// the selection view of each row: a CheckBox, checked while the row is selected
public static Object _rvfiles_oncreateselectionviewholder(View _itemview,int _viewtype) throws Exception{
// The box is added as an extra child of the item view, which therefore must be a ViewGroup.
CheckBox _chk = new CheckBox(mostCurrent);
((ViewGroup) _itemview).addView(_chk);
return _chk;
}
/**
 * The box mirrors IsSelected for this position, so a reused row does not keep the check of the row
 * it showed before.
 */
public static String _rvfiles_onbindselectionviewholder(View _itemview,View _selectionview,int _position) throws Exception{
((CheckBox) _selectionview).setChecked(mostCurrent._rvms.IsSelected(_position));
return "";
}
public static String _btnconvert_click() throws Exception{
// Selected items are row positions (Integer) into _listfiles; with rows 0 and 2 selected, two
// paths are built, each joining DirRootExternal with that row's filenamestr.
List _selected = mostCurrent._rvms.getSelectedItems();
// Initialize starts an empty list, so paths from an earlier click are dropped.
convertfile_background._listfiletoconvert.Initialize();
for (int _i = 0; _i < _selected.getSize(); _i++) {
String _name = ((fileutils._filenameanddate) mostCurrent._listfiles.Get((Integer) _selected.Get(_i))).filenamestr;
convertfile_background._listfiletoconvert.Add(Common.File.Combine(Common.File.getDirRootExternal(),_name));
}
convertfile_background._audiorate = "44100";
convertfile_background._audiobitrate = "128k";
Common.ProgressDialogShow(processBA,"Converting...");
// CallSubDelayed2 runs ConvertListFile later, not inline, passing main's class as its argument;
// the dialog stays up until _ket_thuc_chuyen_doi hides it.
Common.CallSubDelayed2(processBA,convertfile_background.getObject(),"ConvertListFile",main.getObject());
return "";
}
public static String _capnhatlbl_dangchuyen(String _text) throws Exception{
mostCurrent._lbldangchuyen.setText(_text);
return "";
}
public static String _update_value_convert_percent(String _value) throws Exception{
// A value of "37" is shown as 37%.
mostCurrent._lblpercent.setText(_value+"%");
return "";
}
public static String _ket_thuc_chuyen_doi(boolean _done) throws Exception{
Common.ProgressDialogHide();
mostCurrent._lbldangchuyen.setText("Finished");
return "";
}

    // the rows of the file list: the name of each file of _listfiles
    public static class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The name label is the row's first child; onBindViewHolder reads child 0, so it must
            // stay first.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView name = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
            name.setText(((fileutils._filenameanddate) mostCurrent._listfiles.Get(position)).filenamestr);
        }

        @Override
        public int getItemCount() {
            // Reads the current _listfiles, so once LoadFiles swaps the list, the count follows
            // it.
            return mostCurrent._listfiles.getSize();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA outlives the activity, so only the first creation in a process builds it and
        // its sub table.
        boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "com.sysaro.convert.amr.to.mp3.music.converter", "com.sysaro.convert.amr.to.mp3.music.converter.main");
            processBA.loadHtSubs(this.getClass());
            initializeProcessGlobals();
        }
        BA.LogInfo("** Activity (main) Create, isFirst = " + firstTime + " **");
        // activity_create runs _activity_create, which rebuilds the whole layout on every
        // creation, first or not.
        processBA.raiseEvent(null, "activity_create", firstTime);
    }
    @Override
    protected void onResume() {
        super.onResume();
        BA.LogInfo("** Activity (main) Resume **");
        processBA.setActivityPaused(false);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true when the activity is closing rather than only pausing.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.setActivityPaused(true);
    }
}
