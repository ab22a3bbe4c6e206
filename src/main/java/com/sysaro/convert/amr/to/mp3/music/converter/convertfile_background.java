/*
 * Converts a queue of audio files to MP3 in the app's internal directory, one file at a time,
 * using FFmpeg, and reports progress and completion to main. _convertlistfile walks the static
 * _listfiletoconvert, skips missing inputs, and for each remaining one builds a map of paths,
 * sample rate and bitrate before waiting on _runconvertmedia. That call builds the FFmpeg
 * arguments and calls InitializeConvert, which runs runconvertjob on a background thread; the
 * result comes back as the convertmedia_ready event. The callers must set _listfiletoconvert,
 * _audiorate and _audiobitrate first, and the service must be created, since onCreate sets
 * processBA and mostCurrent.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class convertfile_background extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; the loop reaches main through it, so it must be
     * non-null while a conversion runs.
     */
    static convertfile_background mostCurrent;
    public static List _listfiletoconvert = null;
    public static String _audiobitrate = "";
    public static String _audiorate = "";
    public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public act_moresettings _act_moresettings = null;
    public starter _starter = null;
    public utils _utils = null;
    public mp3_buil_inreader _mp3_buil_inreader = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
    public static Class<?> getObject() {
        return convertfile_background.class;
    }

    /**
     * Duration of the input being converted, stored so the statistics callback can turn elapsed
     * time into a percentage; one value is shared, so only one conversion should run at a time.
     */
    private Long totalTime;

    /**
     * Empty body; the waiting resumable sub receives this event through WaitFor.
     */
    public static void _addtogallery_complete() throws Exception {
    }

    public static void _complete(String _sw) throws Exception {
    }

    public static void _convertmedia_ready(boolean _thanhcong) throws Exception {
    }

    /**
     * Starts the loop without waiting for it; main learns the outcome through ket_thuc_chuyen_doi.
     */
    public static void _convertlistfile(Object _target) throws Exception {
        new ResumableSub_ConvertListFile(null,_target).resume(processBA, null);
    }

    public static class ResumableSub_ConvertListFile extends BA.ResumableSub {
        public ResumableSub_ConvertListFile(convertfile_background parent,Object _target) {
            this.parent = parent;
            this._target = _target;
        }
        /**
         * The loop bounds: limit3 is the last index and step3 is always 1, so _i runs from 0 up to
         * size-1.
         */
        int limit3;
        int step3;
        convertfile_background parent;
        Object _target;
        fileutils _myfile = null;
        int _i = 0;
        String _pathfiletoconvert = "";
        String _noidungthongbaochuyendoi = "";
        Map _mapguiconvert = null;
        String _thanhcong = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception{
            // state machine generated from the sequential sub; each return waits for an event
            while (true) {
                switch (state) {
                    case -1:
return;

case 0:
this.state = 1;
// One fileutils instance is created per run and reused to add each finished MP3 to the gallery.
_myfile = new fileutils();
_myfile._initialize(processBA);
if (true) break;

case 1:
//for
this.state = 14;
step3 = 1;
// On an empty list limit3 is -1, so the check in state 15 fails at once and state 14 reports
// completion to main without converting anything.
limit3 = (int) (_listfiletoconvert.getSize()-1);
_i = (int) (0);
this.state = 15;
if (true) break;

case 3:
this.state = 4;
_pathfiletoconvert = "";
_pathfiletoconvert = BA.ObjectToString(_listfiletoconvert.Get((int) (_i)));
_noidungthongbaochuyendoi = "";
// Worked example: the second of five files gives "Current: 2/5" followed by a line with the file
// name; _i+1 makes the count start at 1.
_noidungthongbaochuyendoi = "Current: "+BA.NumberToString((_i+1))+"/"+BA.NumberToString(_listfiletoconvert.getSize())+"\nConverting file:"+_getfilename(_pathfiletoconvert);
// CallSubDelayed2 queues the call, so main updates its label when it can run rather than inside
// this loop.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"capnhatlbl_dangchuyen",(Object)(_noidungthongbaochuyendoi));
 if (true) break;

case 4:
//if
this.state = 13;
// Inputs that no longer exist go to state 12, which only logs, so one missing file does not stop
// the rest of the queue.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_getpath(_pathfiletoconvert),_getfilename(_pathfiletoconvert))) { 
this.state = 6;
}else {
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
_mapguiconvert = new Map();
_mapguiconvert.Initialize();
_mapguiconvert.Put((Object)("pathfilevao"),(Object)(_pathfiletoconvert));
// The output keeps the input's base name with an .mp3 extension in the internal directory, so
// /sdcard/rec/a.amr becomes <internal>/a.mp3.
_mapguiconvert.Put((Object)("pathfilera"),(Object)(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+_getbasename(_pathfiletoconvert)+".mp3"));
 if (true) break;

case 7:
//if
this.state = 10;
// An output left by an earlier run is deleted before converting.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_getpath(BA.ObjectToString(_mapguiconvert.Get((Object)("pathfilera")))),_getfilename(BA.ObjectToString(_mapguiconvert.Get((Object)("pathfilera")))))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.File.Delete(_getpath(BA.ObjectToString(_mapguiconvert.Get((Object)("pathfilera")))),_getfilename(BA.ObjectToString(_mapguiconvert.Get((Object)("pathfilera")))));
 if (true) break;

case 10:
this.state = 13;
_mapguiconvert.Put((Object)("audiorate"),(Object)(_audiorate));
_mapguiconvert.Put((Object)("audiobit"),(Object)(_audiobitrate));
// Waits on the wrapper returned by _runconvertmedia; the loop resumes in state 17 with that sub's
// return value in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _runconvertmedia(_mapguiconvert,_target));
this.state = 17;
return;
case 17:
this.state = 13;
_thanhcong = (String) result[0];
// Only "OK" adds the file to the gallery; "ERROR" moves straight to the next index.
if ((_thanhcong).equals("OK")) {
_myfile._addfiletogallery(convertfile_background.getObject(),anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_getbasename(_pathfiletoconvert)+".mp3");
// Waits for fileutils to raise addtogallery_complete before the next file starts, which keeps the
// files strictly in sequence.
anywheresoftware.b4a.keywords.Common.WaitFor("addtogallery_complete", processBA, this, null);
this.state = 18;
return;
}
if (true) break;
case 18:
this.state = 13;
if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.LogImpl("029032482","Bo qua di",0);
 if (true) break;

case 13:
this.state = 16;
if (true) break;

case 14:
this.state = -1;
// Reached after the last index, or at once on an empty list; True is passed to main in both cases.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"ket_thuc_chuyen_doi",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 15:
this.state = 14;
// The step3 < 0 branch never applies here because step3 is fixed at 1.
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 16:
this.state = 15;
_i = ((int)(0 + _i + step3)) ;
if (true) break;
}
}
}
   }
public static String _currentprocessconverting(Object _value) throws Exception{
// Receives the percentage string raised by the statistics callback and forwards it to main's
// update_value_convert_percent.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"update_value_convert_percent",_value);
return "";
}
// returns the processBA field of this service, looked up by class name
public static Object _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// Class.toString yields "class " followed by the qualified name, so substring(6) removes that
// prefix to leave the name InitializeStatic needs; the processBA field then comes back as the BA
// that must receive the async events.
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring((int) (6)));
return _jo.GetField("processBA");
}
public static String _getbasename(String _filename) throws Exception{
// Worked example: "/x/a.b.amr" gives file name "a.b.amr", last dot at 3, result "a.b"; with no dot
// the whole file name is returned.
int _dot = _getfilename(_filename).lastIndexOf(".");
if (_dot < 0) return _getfilename(_filename);
return _getfilename(_filename).substring((int) (0),_dot);
}
public static String _getfilename(String _path) throws Exception{
// With no slash, lastIndexOf gives -1 and the +1 makes the whole string the file name.
return _path.substring((int) (_path.lastIndexOf("/")+1));
}
/**
 * Worked example: "/sdcard/rec/a.amr" gives "/sdcard/rec"; "/a.amr" has its slash at 0, which is
 * raised to 1 so the result is "/" rather than an empty string.
 */
public static String _getpath(String _path) throws Exception{
int _pos = 0;
String _trimmed = _path;
if ((_path).equals("/")) { 
return "/";};
_pos = _path.lastIndexOf("/");
if (_pos==_path.length()-1) { 
_trimmed = _path.substring((int) (0),_pos);};
_pos = _path.lastIndexOf("/");
if (_pos==0) { 
_pos = (int) (1);};
return _trimmed.substring((int) (0),_pos);
}
/**
 * Resets the shared queue and encoder settings; the callers fill them in before starting a
 * conversion.
 */
public static String _process_globals() throws Exception{
_listfiletoconvert = new List();
_audiobitrate = "";
_audiorate = "";
return "";
}
public static String _plus_to_music_galery(String _asset) throws Exception{
IntentWrapper _in = null;
JavaObject _context = null;
JavaObject _scancheck = null;
Object _listener = null;
String _filepath = "";
_filepath = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_asset);
if (Phone.getSdkVersion()<=18) { 
_in = new IntentWrapper();
_in.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+_filepath);
Phone.SendBroadcastIntent((android.content.Intent)(_in.getObject()));
 }else {
_context = new JavaObject();
_context.InitializeContext(processBA);
_scancheck = new JavaObject();
_scancheck.InitializeStatic("android.media.MediaScannerConnection");
// The listener raises ScanFileCompleted on the UI thread, which is handled by
// _scanfilecompleted_event below.
_listener = _scancheck.CreateEventFromUI(processBA,"android.media.MediaScannerConnection.OnScanCompletedListener","ScanFileCompleted",anywheresoftware.b4a.keywords.Common.Null);
_scancheck.RunMethod("scanFile",new Object[]{(Object)(_context.getObject()),new String[]{_filepath},new String[]{BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null)},_listener});
 };
return "";
}
public static Object _scanfilecompleted_event(String _eventname,Object[] _args) throws Exception{
// args holds the scanned path and the resulting content URI from OnScanCompletedListener; both are
// only logged.
anywheresoftware.b4a.keywords.Common.LogImpl("028901377",BA.ObjectToString(_args[(int) (0)]),0);
anywheresoftware.b4a.keywords.Common.LogImpl("028901378",BA.ObjectToString(_args[(int) (1)]),0);
return anywheresoftware.b4a.keywords.Common.Null;
}
public static String _service_create() throws Exception{
return "";
}
public static String _service_destroy() throws Exception{
return "";
}
public static String _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
public static Common.ResumableSubWrapper _runconvertmedia(Map _mapinputconvert,Object _target) throws Exception{
// Starts the sub at once and returns its wrapper, so the caller can WaitFor its "complete" result.
ResumableSub_runconvertmedia rsub = new ResumableSub_runconvertmedia(null,_mapinputconvert,_target);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_runconvertmedia extends BA.ResumableSub {
public ResumableSub_runconvertmedia(convertfile_background parent,Map _mapinputconvert,Object _target) {
this.parent = parent;
this._mapinputconvert = _mapinputconvert;
this._target = _target;
}
convertfile_background parent;
Map _mapinputconvert;
Object _target;
String _pathfilevao = "";
String _pathfilera = "";
String _audiorate2 = "";
String _audiobit = "";
List _commandag = null;
JavaObject _nativeme = null;
boolean _thanhcong3 = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_pathfilevao = "";
_pathfilera = "";
_audiorate2 = "";
_audiobit = "";
_pathfilevao = BA.ObjectToString(_mapinputconvert.Get((Object)("pathfilevao")));
_pathfilera = BA.ObjectToString(_mapinputconvert.Get((Object)("pathfilera")));
_audiorate2 = BA.ObjectToString(_mapinputconvert.Get((Object)("audiorate")));
_audiobit = BA.ObjectToString(_mapinputconvert.Get((Object)("audiobit")));
_commandag = new List();
_commandag.Initialize();
// -y lets FFmpeg overwrite the output; -ar and -ab take the rate and bitrate strings exactly as
// stored in the shared fields, and libmp3lame encodes MP3.
_commandag.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-y","-i",_pathfilevao,"-ar",_audiorate2,"-ab",_audiobit,"-acodec","libmp3lame",_pathfilera}));
// The two zero-length sleeps return control to the message loop before the conversion is started.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 1;
return;
case 1:
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 2;
return;
case 2:
this.state = 3;
_nativeme = new JavaObject();
_nativeme.InitializeContext(processBA);
// Runs InitializeConvert on the processBA context, so that context must be this service; the event
// name "convertmedia" makes the result arrive as convertmedia_ready.
_nativeme.RunMethod("InitializeConvert",new Object[]{_getba(),(Object)("convertmedia"),_commandag.getObject(),(Object)(_pathfilevao)});
anywheresoftware.b4a.keywords.Common.WaitFor("convertmedia_ready", processBA, this, null);
this.state = 3;
return;
case 3:
this.state = -1;
// The boolean comes from runconvertjob through BA.runAsync, or is false if the background call
// fails.
_thanhcong3 = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// Maps true to "OK" and false to "ERROR", the strings the list loop checks.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_thanhcong3 ? "OK" : "ERROR"));
return;
}
}
}
   }

@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
        // The process-wide BA is built only once; later creations of the service reuse it together
        // with its loaded sub table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.sysaro.convert.amr.to.mp3.music.converter", "com.sysaro.convert.amr.to.mp3.music.converter.convertfile_background");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialized through main by reflection before any sub of
                // this service runs; a failure here stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that raiseEvent and handleStart use to find subs
            // such as service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.sysaro.convert.amr.to.mp3.music.converter.convertfile_background", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter is not ready, service_create is raised later from the queued runnable in
        // onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (convertfile_background) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
}
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// A true result means the start was handled now; otherwise the start waits until layout,
    	// and service_create is raised before the start event.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
	        ;
        else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (convertfile_background) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not recreate the service after killing it, so a queue that was
		// interrupted is not resumed.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (convertfile_background) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The start intent is wrapped and passed only when service_start declares a parameter.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (convertfile_background) Timeout **");
		Map m = new Map();
		m.Initialize();
		m.Put("StartId", startId);
		// The start id is passed in a map under "StartId" to a service_timeout sub.
		processBA.raiseEvent(null, "service_timeout", m);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (convertfile_background) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		// After this, mostCurrent is null, so calls that reach main through it need a live
		// service.
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
        
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public static class convertfile_background_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (convertfile_background) OnReceive **");
            // The received intent is forwarded to the service as the extra "b4a_internal_intent".
            android.content.Intent in = new android.content.Intent(context, convertfile_background.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
    
	public boolean runconvertjob(ArrayList<String> arrayList, String vao) {
		// Blocks while FFprobe reads the input; the duration is kept for the percentage below.
		totalTime = FFprobe.getMediaInformation(vao).getDuration();
		Log.d("tt", "Thoi gian tong conng la " + totalTime);
		// reports the progress as a percentage of the total duration
		Config.enableStatisticsCallback(new StatisticsCallback() {
			@Override
			public void apply(Statistics statistics) {
				// Worked example: 15000 of a 60000 total gives 15000*100/60000 = 25; the
				// multiplication comes before the division so integer division does not truncate
				// to 0.
				final int percent = (int) (statistics.getTime() * 100 / totalTime);
                // The callback runs off the main thread, so the event is raised through
                // raiseEventFromDifferentThread to reach _currentprocessconverting.
                processBA.raiseEventFromDifferentThread(this, null, 0,"currentprocessconverting", false, new Object[] {String.valueOf(percent)});
			}
		});
		// FFmpeg.execute blocks until the conversion ends, which is why this runs inside runAsync.
		int rc = FFmpeg.execute(arrayList.toArray(new String[arrayList.size()]));
		// A zero return code is reported as "OK" and every other code as "ERROR".
		if (rc == 0) {
            processBA.raiseEventFromDifferentThread(this, null, 0,"finishjob", false, new Object[] {"OK"});
        } else if (rc == -1) {
            processBA.raiseEventFromDifferentThread(this, null, 0,"finishjob", false, new Object[] {"ERROR"});
        } else {
            processBA.raiseEventFromDifferentThread(this, null, 0,"finishjob", false, new Object[] {"ERROR"});
        }
		return rc == 0;
	}

	public void InitializeConvert(final BA ba, final String eventname, final ArrayList<String> arrayList, final String vao){
	     // {false} is the result the _ready event carries if the callable throws; otherwise the
	     // event carries runconvertjob's boolean.
	     BA.runAsync(ba, this, eventname + "_ready", new Object[] {false},
	     new Callable<Object[]>() {
	     	 @Override
	     	 public Object[] call() throws Exception {
	             return new Object[] {runconvertjob(arrayList,vao)};
	         }
	     });
	 }
}
