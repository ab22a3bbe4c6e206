/*
 * Publishes a file to the device's shared media storage, opens or shares a file through a file
 * provider, lists a folder sorted by name or by date, and maps file extensions to MIME types.
 * Initialize must run first, because it creates the BA context that every resumable sub passes to
 * resume. The three asynchronous subs are state machines: resume advances a state number, returns
 * at each Wait For, and is called again with the awaited result. Folder names come from
 * getEnvironment, MIME types from travemimetype, and the target subfolder and file provider from
 * the starter module.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import android.os.Environment;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public class fileutils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the map of sub names to reflected methods is loaded once for the class and then
     * shared by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only on the first call, so a repeated Initialize keeps the same context.
     * Either path then runs class_globals: through reflection in shell mode, otherwise as a raised
     * event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.sysaro.convert.amr.to.mp3.music.converter.fileutils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.sysaro.convert.amr.to.mp3.music.converter.fileutils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Holds the runtime keyword helpers; every sub here reaches File, WaitFor, Log and CallSubDelayed
  * through parent.__c.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The public static constants from here through separator exist so that getEnvironment can read
 * them by field name.
 */
public static final String DIRECTORY_ALARMS = Environment.DIRECTORY_ALARMS;
public static final String DIRECTORY_DCIM = Environment.DIRECTORY_DCIM;
public static final String DIRECTORY_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS;
public static final String DIRECTORY_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
public static final String DIRECTORY_MOVIES = Environment.DIRECTORY_MOVIES;
public static final String DIRECTORY_MUSIC = Environment.DIRECTORY_MUSIC;
public static final String DIRECTORY_NOTIFICATIONS = Environment.DIRECTORY_NOTIFICATIONS;
public static final String DIRECTORY_PICTURES = Environment.DIRECTORY_PICTURES;
public static final String DIRECTORY_PODCASTS = Environment.DIRECTORY_PODCASTS;
public static final String DIRECTORY_RINGTONES = Environment.DIRECTORY_RINGTONES;
public static final String separator = File.separator;
/**
 * Reassigned on each getEnvironment call to wrap this instance for field lookup.
 */
public anywheresoftware.b4j.object.JavaObject _nativeme = null;
public b4a.example.dateutils _dateutils = null;
public com.sysaro.convert.amr.to.mp3.music.converter.main _main = null;
public com.sysaro.convert.amr.to.mp3.music.converter.convertfile_background _convertfile_background = null;
public com.sysaro.convert.amr.to.mp3.music.converter.act_moresettings _act_moresettings = null;
/**
 * Only starter and main are read in this class: starter supplies _thumuc_deconvert_var and
 * _provider, and main is checked for IsPaused.
 */
public com.sysaro.convert.amr.to.mp3.music.converter.starter _starter = null;
public com.sysaro.convert.amr.to.mp3.music.converter.utils _utils = null;
public com.sysaro.convert.amr.to.mp3.music.converter.mp3_buil_inreader _mp3_buil_inreader = null;
public com.sysaro.convert.amr.to.mp3.music.converter.httputils2service _httputils2service = null;
public com.sysaro.convert.amr.to.mp3.music.converter.xuiviewsutils _xuiviewsutils = null;

/**
 * Sets the sender and then always reports SubNotFound, so no sub of this class is reached through
 * this delegator.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Record used by SortFileByDate: filenamestr holds the entry name and TimeStr holds
 * File.LastModified for it, so the list can be sorted on either field by name.
 */
public static class _filenameanddate{
public boolean IsInitialized;
public String filenamestr;
public long TimeStr;
public void Initialize() {
IsInitialized = true;
filenamestr = "";
TimeStr = 0L;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}
}
/**
 * Starts the state machine at once. The caller does not get a wrapper back and learns of
 * completion only through the AddToGallery_Complete callback.
 */
public void  _addfiletogallery(Object _sourceobj,String _folder,String _filename) throws Exception{
ResumableSub_AddFileToGallery rsub = new ResumableSub_AddFileToGallery(this,_sourceobj,_folder,_filename);
rsub.resume(ba, null);
}
/**
 * Fields hold the arguments and every local, because the locals must survive each return at a Wait
 * For until resume is called again.
 */
public static class ResumableSub_AddFileToGallery extends BA.ResumableSub {
public ResumableSub_AddFileToGallery(com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent,Object _sourceobj,String _folder,String _filename) {
this.parent = parent;
this._sourceobj = _sourceobj;
this._folder = _folder;
this._filename = _filename;
}
com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent;
Object _sourceobj;
String _folder;
String _filename;
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _ctxt = null;
anywheresoftware.b4a.objects.ContentResolverWrapper _cr = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.ContentValuesWrapper _values = null;
String _mimetype = "";
anywheresoftware.b4j.object.JavaObject _mediastore = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _external_content_uri = null;
anywheresoftware.b4j.object.JavaObject _imageuri = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
boolean _success = false;
String _filepath = "";
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4j.object.JavaObject _mediascannerconnection = null;
Object _interface = null;
String _methodname = "";
Object[] _args = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each "if (true) break" leaves the switch so this loop dispatches on the state just set; only
    // a return (end state or Wait For) leaves resume.
    while (true) {
		try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//try
this.state = 28;
// Setting catchState to 27 before the body means any exception from the work states is routed to
// case 27 instead of escaping.
this.catchState = 27;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
this.catchState = 27;
_p = new anywheresoftware.b4a.phone.Phone();
_ctxt = new anywheresoftware.b4j.object.JavaObject();
_ctxt.InitializeContext(ba);
if (true) break;

case 4:
//if
this.state = 25;
// On API 29 and later the file is inserted through MediaStore with a relative path; older versions
// fall back to media-scanner paths.
if (_p.getSdkVersion()>=29) { 
this.state = 6;
}else {
this.state = 18;
}if (true) break;

case 6:
//C
this.state = 7;
_cr = new anywheresoftware.b4a.objects.ContentResolverWrapper();
_cr.Initialize("cr");
_values = new anywheresoftware.b4a.objects.ContentResolverWrapper.ContentValuesWrapper();
_values.Initialize();
_mimetype = "";
_mimetype = parent._travemimetype(_filename);
_values.PutString("_display_name",_filename);
_values.PutString("mime_type",_mimetype);
_mediastore = new anywheresoftware.b4j.object.JavaObject();
if (true) break;

case 7:
//if
this.state = 16;
if (_mimetype.toLowerCase().contains("image/")) { 
this.state = 9;
}else if(_mimetype.toLowerCase().contains("video/")) { 
this.state = 11;
}else if(_mimetype.toLowerCase().contains("audio/")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 9:
//C
this.state = 16;
_mediastore.InitializeStatic("android.provider.MediaStore.Images$Media");
// For example, with a subfolder value of X this sets relative_path to the pictures directory name,
// the separator, then X.
_values.PutString("relative_path",parent._getenvironment("DIRECTORY_PICTURES")+parent._getenvironment("separator")+parent._starter._thumuc_deconvert_var);
if (true) break;

case 11:
//C
this.state = 16;
_mediastore.InitializeStatic("android.provider.MediaStore.Video$Media");
_values.PutString("relative_path",parent._getenvironment("DIRECTORY_MOVIES")+parent._getenvironment("separator")+parent._starter._thumuc_deconvert_var);
if (true) break;

case 13:
//C
this.state = 16;
_mediastore.InitializeStatic("android.provider.MediaStore.Audio$Media");
_values.PutString("relative_path",parent._getenvironment("DIRECTORY_MUSIC")+parent._getenvironment("separator")+parent._starter._thumuc_deconvert_var);
if (true) break;

case 15:
//C
this.state = 16;
_mediastore.InitializeStatic("android.provider.MediaStore.Downloads");
_values.PutString("relative_path",parent._getenvironment("DIRECTORY_DOWNLOADS")+parent._getenvironment("separator")+parent._starter._thumuc_deconvert_var);
if (true) break;

case 16:
//C
this.state = 25;
_external_content_uri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_external_content_uri = (anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper(), (android.net.Uri)(_mediastore.GetField("EXTERNAL_CONTENT_URI")));
// Removes every row in the chosen collection whose display name equals the file name, whatever its
// path, so the insert below replaces an earlier copy instead of adding a duplicate.
_cr.Delete((Object)(_external_content_uri.getObject()),"_display_name = ?",new String[]{_filename});
_imageuri = new anywheresoftware.b4j.object.JavaObject();
// The insert returns the new item's content URI, which is then opened for writing.
_imageuri = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_cr.Insert(_external_content_uri,(android.content.ContentValues)(_values.getObject())).getObject()));
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = (anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper(), (java.io.OutputStream)(_ctxt.RunMethodJO("getContentResolver",(Object[])(parent.__c.Null)).RunMethod("openOutputStream",new Object[]{_imageuri.getObject()})));
// Copies the source file from folder into the MediaStore item without blocking; resume returns and
// re-enters at case 29 with the copy result.
parent.__c.WaitFor("complete", ba, this, (Object)(parent.__c.File.Copy2Async(ba,(java.io.InputStream)(parent.__c.File.OpenInput(_folder,_filename).getObject()),(java.io.OutputStream)(_out.getObject()))));
this.state = 29;
return;
case 29:
//C
this.state = 25;
// The success flag is only logged; the completion callback runs whether or not the copy succeeded.
_success = (Boolean) result[0];
;
 parent.__c.LogImpl("032243746","Success: "+BA.ObjectToString(_success),0);
 // The output stream is closed here after the copy, before control moves to the completion step.
 _out.Close();
 parent.__c.LogImpl("032243748","finito SDK >=29",0);
if (true) break;

case 18:
//C
this.state = 19;
_filepath = parent.__c.File.Combine(_folder,_filename);
_phone = new anywheresoftware.b4a.phone.Phone();
if (true) break;

case 19:
//if
this.state = 24;
if (_phone.getSdkVersion()<=18) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
//C
this.state = 24;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+_filepath);
_p.SendBroadcastIntent((android.content.Intent)(_i.getObject()));
if (true) break;

case 23:
//C
this.state = 24;
_ctxt = new anywheresoftware.b4j.object.JavaObject();
_ctxt.InitializeContext(ba);
_mediascannerconnection = new anywheresoftware.b4j.object.JavaObject();
_mediascannerconnection.InitializeStatic("android.media.MediaScannerConnection");
// Wraps the listener interface in a proxy that raises the ScanCompleted event, which reaches the
// sub as scancompleted_event with the method name and arguments; the Wait For in case 24 listens
// for that name.
_interface = _mediascannerconnection.CreateEventFromUI(ba,"android.media.MediaScannerConnection.OnScanCompletedListener","ScanCompleted",parent.__c.Null);
_mediascannerconnection.RunMethod("scanFile",new Object[]{(android.content.Context)(_ctxt.getObject()),(String[])(new String[]{_filepath}),(String[])(new String[]{_mimetype}),_interface});
if (true) break;

case 24:
//C
this.state = 25;
// Both pre-29 branches pass through this Wait For on the scan event before reaching the completion
// step.
parent.__c.WaitFor("scancompleted_event", ba, this, null);
this.state = 30;
return;
case 30:
//C
this.state = 25;
// The proxy delivers the listener's method name and its argument array; for onScanCompleted those
// arguments are the scanned path and the resulting URI.
_methodname = (String) result[0];
_args = (Object[]) result[1];
;
parent.__c.LogImpl("032243770",BA.ObjectToString(_args[0]),0);
 parent.__c.LogImpl("032243771",BA.ObjectToString(_args[1]),0);
 parent.__c.LogImpl("032243772","finito SDK < 29",0);
if (true) break;

case 25:
//C
this.state = 28;
// Notifies the caller through a delayed call to its AddToGallery_Complete sub, so the caller's sub
// runs later rather than inside this call.
parent.__c.CallSubDelayed(ba,_sourceobj,"AddToGallery_Complete");
if (true) break;

case 27:
//C
this.state = 28;
this.catchState = 0;
// The error path sends the same callback, so a caller waiting on AddToGallery_Complete is notified
// on failure as well; the exception itself was stored through setLastException.
parent.__c.CallSubDelayed(ba,_sourceobj,"AddToGallery_Complete");
if (true) break;

case 28:
//C
this.state = -1;
this.catchState = 0;
;
if (true) break;
if (true) break;

            }
        } catch (Exception e0) {
			// With catchState 0 no handler is active and the exception propagates; otherwise
			// resume continues at the handler state on the next loop pass.
			if (catchState == 0)
				throw e0;
			else {
				state = catchState;
ba.setLastException(e0);}
            }
        }
    }
}
/**
 * Runs once from innerInitialize and gives nativeMe a fresh JavaObject before any getEnvironment
 * call.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 17;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 18;BA.debugLine="Private nativeMe As JavaObject";
_nativeme = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 19;BA.debugLine="End Sub";
return "";
}
/**
 * Returns the value of the named constant of this class as a string, for example "DIRECTORY_MUSIC"
 * gives Environment.DIRECTORY_MUSIC and "separator" gives File.separator.
 */
public String  _getenvironment(String _folder) throws Exception{
 //BA.debugLineNum = 22;BA.debugLine="Public Sub getEnvironment(folder As String) As Stri";
// The named field is read from this class's own constants (DIRECTORY_*, separator).
_nativeme = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(this));
 //BA.debugLineNum = 24;BA.debugLine="Return nativeMe.GetField(folder)";
if (true) return BA.ObjectToString(_nativeme.GetField(_folder));
 //BA.debugLineNum = 25;BA.debugLine="End Sub";
return "";
}
/**
 * Must be called before any other sub here, since the resumable subs pass the ba that
 * innerInitialize creates.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 12;BA.debugLine="Sub Initialize";
 //BA.debugLineNum = 14;BA.debugLine="End Sub";
return "";
}
/**
 * Copies a file from the internal directory into the provider's shared folder, then either views
 * it (open true) or sends it (open false).
 */
public void  _opensharefile(boolean _open,String _filename) throws Exception{
ResumableSub_OpenShareFile rsub = new ResumableSub_OpenShareFile(this,_open,_filename);
rsub.resume(ba, null);
}
public static class ResumableSub_OpenShareFile extends BA.ResumableSub {
public ResumableSub_OpenShareFile(com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent,boolean _open,String _filename) {
this.parent = parent;
this._open = _open;
this._filename = _filename;
}
com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent;
boolean _open;
String _filename;
boolean _success = false;
anywheresoftware.b4a.objects.IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The copy keeps the same file name in the shared folder, which is what the provider calls below
// resolve by name.
;
 //BA.debugLineNum = 52;BA.debugLine="Wait For (File.CopyAsync(File.DirInternal, filenam";
parent.__c.WaitFor("complete", ba, this, parent.__c.File.CopyAsync(ba,parent.__c.File.getDirInternal(),_filename,parent._starter._provider._sharedfolder,_filename));
this.state = 23;
return;
case 23:
//C
this.state = 1;
// The result is only logged; the view or share step runs even when the copy failed.
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 53;BA.debugLine="Log(\"Success: \" & success)";
parent.__c.LogImpl("032112644","Success: "+BA.ObjectToString(_success),0);
if (true) break;

case 1:
//if
this.state = 22;
if (_open) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
//C
this.state = 4;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The data URI is set by the provider call and the type from travemimetype, so the viewer receives
// a content URI rather than a file path.
_in.Initialize("android.intent.action.VIEW","");
 //BA.debugLineNum = 56;BA.debugLine="starter.provider.setfileuriasintentdata( In, file";
parent._starter._provider._setfileuriasintentdata(_in,_filename);
 //BA.debugLineNum = 57;BA.debugLine="In.SetType(travemimetype(filename)) 'ignore";
_in.SetType(parent._travemimetype(_filename));
 //BA.debugLineNum = 58;BA.debugLine="Try";
if (true) break;

case 4:
//try
this.state = 9;
// An activity start failure lands in case 8, which only clears the handler; nothing is logged or
// reported.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 9;
this.catchState = 8;
 //BA.debugLineNum = 59;BA.debugLine="StartActivity(In)";
parent.__c.StartActivity(ba,(Object)(_in.getObject()));
 if (true) break;

case 8:
//C
this.state = 9;
this.catchState = 0;
if (true) break;

case 9:
//C
this.state = 22;
this.catchState = 0;
;
if (true) break;

case 11:
//C
this.state = 12;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// Unlike the view branch, the file URI goes in the stream extra and read permission is granted
// through the flags.
_in.Initialize("android.intent.action.SEND","");
 //BA.debugLineNum = 64;BA.debugLine="In.SetType(travemimetype(filename))";
_in.SetType(parent._travemimetype(_filename));
 //BA.debugLineNum = 65;BA.debugLine="In.PutExtra(\"android.intent.extra.STREAM\",starter.";
_in.PutExtra("android.intent.extra.STREAM",(Object)(parent._starter._provider._getfileuri(_filename)));
 //BA.debugLineNum = 67;BA.debugLine="In.SetFlags(1) 'FLAG_GRANT_READ_URI_PERMISSION";
_in.setFlags((int) (1));
 //BA.debugLineNum = 70;BA.debugLine="Try";
if (true) break;

case 12:
//try
this.state = 21;
// A failed share start goes to case 16 and then to the IsPaused check in case 17.
this.catchState = 16;
this.state = 14;
if (true) break;

case 14:
//C
this.state = 21;
this.catchState = 16;
 //BA.debugLineNum = 71;BA.debugLine="StartActivity(In)";
parent.__c.StartActivity(ba,(Object)(_in.getObject()));
 if (true) break;

case 16:
//C
this.state = 17;
this.catchState = 0;
if (true) break;

case 17:
//if
this.state = 20;
// Checks whether Main is paused; neither outcome does anything further.
if (parent.__c.Not(parent.__c.IsPaused(ba,(Object)(parent._main.getObject())))) { 
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 20;
;
 if (true) break;

case 20:
//C
this.state = 21;
;
if (true) break;

case 21:
//C
this.state = 22;
this.catchState = 0;
;
if (true) break;

case 22:
//C
this.state = -1;
;
if (true) break;

            }
        } catch (Exception e0) {
			if (catchState == 0)
				throw e0;
			else {
				state = catchState;
ba.setLastException(e0);}
            }
        }
    }
}
/**
 * Returns a wrapper around the running sub, so callers can Wait For its completion and receive the
 * list it returns.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _sortfilebydate(String _folder,boolean _sortnametext) throws Exception{
ResumableSub_SortFileByDate rsub = new ResumableSub_SortFileByDate(this,_folder,_sortnametext);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Has no try handler, so an exception from listing, IsDirectory or LastModified propagates out of
 * resume.
 */
public static class ResumableSub_SortFileByDate extends BA.ResumableSub {
public ResumableSub_SortFileByDate(com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent,String _folder,boolean _sortnametext) {
this.parent = parent;
this._folder = _folder;
this._sortnametext = _sortnametext;
}
com.sysaro.convert.amr.to.mp3.music.converter.fileutils parent;
String _folder;
boolean _sortnametext;
anywheresoftware.b4a.objects.collections.List _lstfiles = null;
boolean _success = false;
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _sortedfilebynameanddate = null;
int _i = 0;
com.sysaro.convert.amr.to.mp3.music.converter.fileutils._filenameanddate _fstatus = null;
int step8;
int limit8;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}

case 0:
//C
this.state = 1;
// Replaced once the listing finishes; its initialized state then decides which list is returned.
_lstfiles = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 358;BA.debugLine="lstfiles.Initialize";
_lstfiles.Initialize();
 //BA.debugLineNum = 359;BA.debugLine="Wait For (File.ListFilesAsync(folder)) Complete (";
parent.__c.WaitFor("complete", ba, this, (Object)(parent.__c.File.ListFilesAsync(ba,_folder)));
// Lists the folder without blocking; resume re-enters at case 24 with the success flag and the
// file list.
this.state = 24;
return;
case 24:
//C
this.state = 1;
_success = (Boolean) result[0];
_files = (anywheresoftware.b4a.objects.collections.List) result[1];
;
 //BA.debugLineNum = 360;BA.debugLine="lstfiles = files";
_lstfiles = _files;
if (true) break;

case 1:
//if
this.state = 22;
// The success flag is not consulted; an initialized list leads to filtering and sorting, while an
// uninitialized one is returned as is through case 21.
if (_lstfiles.IsInitialized()) { 
this.state = 3;
}else {
this.state = 21;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 362;BA.debugLine="Dim sortedfilebynameanddate As List";
_sortedfilebynameanddate = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 363;BA.debugLine="sortedfilebynameanddate.Initialize";
_sortedfilebynameanddate.Initialize();
 //BA.debugLineNum = 365;BA.debugLine="For i=0 To lstfiles.Size-1";
if (true) break;

case 4:
//for
this.state = 15;
this.step8 = 1;
// For an empty folder the limit is -1, so the loop test in case 25 fails at once and an empty
// sorted list is returned.
this.limit8 = (int) (_lstfiles.getSize()-1);
_i = (int) (0) ;
this.state = 25;
if (true) break;

case 25:
//C
this.state = 15;
// step8 is always 1 here, so this is the usual i <= limit test; case 26 increments i and returns
// to this check.
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 6;
if (true) break;

case 26:
//C
this.state = 25;
_i = ((int)(0 + _i + step8)) ;
if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLineNum = 366;BA.debugLine="If (File.IsDirectory(folder,lstfiles.Get(i)))=Fal";
if (true) break;

case 7:
//if
this.state = 14;
// Directories are skipped, so the result holds only plain entries of the folder.
if ((parent.__c.File.IsDirectory(_folder,BA.ObjectToString(_lstfiles.Get(_i))))==parent.__c.False) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 367;BA.debugLine="Dim fstatus As filenameanddate";
_fstatus = new com.sysaro.convert.amr.to.mp3.music.converter.fileutils._filenameanddate();
 //BA.debugLineNum = 368;BA.debugLine="fstatus.filenamestr = lstfiles.Get(i)";
_fstatus.filenamestr = BA.ObjectToString(_lstfiles.Get(_i));
 //BA.debugLineNum = 369;BA.debugLine="fstatus.TimeStr = File.LastModified(folder,fstat";
_fstatus.TimeStr = parent.__c.File.LastModified(_folder,_fstatus.filenamestr);
 //BA.debugLineNum = 371;BA.debugLine="If (fstatus.filenamestr.ToLowerCase.EqualsIgnore";
if (true) break;

case 10:
//if
this.state = 13;
// Excludes localstrings.db and names ending in ".temp" or ".tmp", compared in lower case; for
// example "Rec.TMP" is dropped and "rec.mp3" is kept.
if ((_fstatus.filenamestr.toLowerCase().equals("localstrings.db"))==parent.__c.False && (_fstatus.filenamestr.toLowerCase().endsWith(".temp"))==parent.__c.False && (_fstatus.filenamestr.toLowerCase().endsWith(".tmp"))==parent.__c.False) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 373;BA.debugLine="sortedfilebynameanddate.Add(fstatus)";
_sortedfilebynameanddate.Add((Object)(_fstatus));
 if (true) break;

case 13:
//C
this.state = 14;
;
 if (true) break;

case 14:
//C
this.state = 26;
;
 //BA.debugLineNum = 377;BA.debugLine="Next";
if (true) break;
if (true) break;

case 15:
//if
this.state = 20;
;
 //BA.debugLineNum = 379;BA.debugLine="If sortnametext Then";
if (_sortnametext) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
//C
this.state = 20;
 //BA.debugLineNum = 380;BA.debugLine="sortedfilebynameanddate.SortType(\"filenamestr\",";
_sortedfilebynameanddate.SortType("filenamestr",parent.__c.True);
 if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLineNum = 382;BA.debugLine="sortedfilebynameanddate.SortType(\"TimeStr\",Fa";
_sortedfilebynameanddate.SortType("TimeStr",parent.__c.False);
 if (true) break;

case 20:
//C
this.state = 23;
;
 //BA.debugLineNum = 385;BA.debugLine="Return sortedfilebynameanddate";
if (true) {
// Ends the sub and hands the sorted list to whoever waits on the wrapper; the following cases are
// not reached on this path.
parent.__c.ReturnFromResumableSub(this,_sortedfilebynameanddate);return;};
 if (true) break;

case 21:
//C
this.state = 23;
;
 //BA.debugLineNum = 387;BA.debugLine="Return lstfiles";
if (true) {
parent.__c.ReturnFromResumableSub(this,_lstfiles);return;};
 if (true) break;

case 22:
//C
this.state = 23;
;
 if (true) break;

case 23:
//C
this.state = -1;
;
 //BA.debugLineNum = 389;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public String  _travemimetype(String _filename) throws Exception{
 //BA.debugLineNum = 412;BA.debugLine="Public Sub travemimetype(filename As String) As St";
 //BA.debugLineNum = 413;BA.debugLine="If filename.ToLowerCase.EndsWith(\".zip\") Then";
if (_filename.toLowerCase().endsWith(".zip")) { 
 //BA.debugLineNum = 414;BA.debugLine="Return \"application/zip\"";
if (true) return "application/zip";
 }else if(_filename.toLowerCase().endsWith(".gif")) { 
 //BA.debugLineNum = 415;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".gif\") The";
if (true) return "image/gif";
 }else if(_filename.toLowerCase().endsWith(".doc")) { 
 //BA.debugLineNum = 416;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".doc\") The";
if (true) return "application/msword";
 }else if(_filename.toLowerCase().endsWith(".txt")) { 
 //BA.debugLineNum = 417;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".txt\") The";
if (true) return "text/plain";
 }else if(_filename.toLowerCase().endsWith(".xps")) { 
 //BA.debugLineNum = 418;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".xps\") The";
if (true) return "application/vnd.ms-xpsdocument";
 }else if(_filename.toLowerCase().endsWith(".epub")) { 
 //BA.debugLineNum = 419;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".epub\") Th";
if (true) return "application/epub+zip";
 }else if(_filename.toLowerCase().endsWith(".mobi")) { 
 //BA.debugLineNum = 420;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".mobi\") Th";
if (true) return "application/x-mobipocket-ebook";
 }else if(_filename.toLowerCase().endsWith(".azw3")) { 
 //BA.debugLineNum = 421;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".azw3\") Th";
if (true) return "application/vnd.amazon.mobi8-ebook";
 }else if(_filename.toLowerCase().endsWith(".docx")) { 
 //BA.debugLineNum = 422;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".docx\") Th";
if (true) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
 }else if(_filename.toLowerCase().endsWith(".pdf")) { 
 //BA.debugLineNum = 423;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".pdf\") The";
if (true) return "application/pdf";
 }else if(_filename.toLowerCase().endsWith(".jpg") || _filename.toLowerCase().endsWith(".png") || _filename.toLowerCase().endsWith(".gif") || _filename.toLowerCase().endsWith(".bmp")) { 
 //BA.debugLineNum = 424;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".jpg\") Or";
if (true) return "image/*";
 }else if(_filename.toLowerCase().endsWith(".mp4") || _filename.toLowerCase().endsWith(".ts")) { 
 //BA.debugLineNum = 425;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".mp4\") Or";
if (true) return "video/*";
 }else if(_filename.toLowerCase().endsWith(".mp3") || _filename.toLowerCase().endsWith(".m4a")) { 
 //BA.debugLineNum = 426;BA.debugLine="Else If filename.ToLowerCase.EndsWith(\".mp3\") Or";
if (true) return "audio/*";
 }else {
 //BA.debugLineNum = 427;BA.debugLine="Else";
if (true) return "*/*";
 };
 //BA.debugLineNum = 428;BA.debugLine="End Sub";
return "";
}
// Event targets for the Wait For calls above; the resumable subs receive the values.
public void  _complete(boolean _success) throws Exception{
}
/**
 * Its parameters mirror what case 30 of AddFileToGallery reads from result: the method name and
 * the argument array.
 */
public void  _scancompleted_event(String _methodname,Object[] _args) throws Exception{
}
}
