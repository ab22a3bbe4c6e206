/*
 * Service that holds process-wide values: the folder name "AmrToMp3" and a fileprovider instance,
 * both set by _process_globals. On its first creation it builds processBA and runs the process
 * globals, then raises service_create, which initializes the provider so that its shared folder
 * exists.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
    public static String _thumuc_deconvert_var = "";
    public static fileprovider _provider = null;
    public static Class<?> getObject() {
        return starter.class;
    }

public static String _process_globals() throws Exception{
_thumuc_deconvert_var = "AmrToMp3";
_provider = new fileprovider();
return "";
}
public static String _service_create() throws Exception{
_provider._initialize(processBA);
return "";
}

@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.sysaro.convert.amr.to.mp3.music.converter", "com.sysaro.convert.amr.to.mp3.music.converter.starter");
            // Process globals must run before service_create below, which calls _initialize on the
            // _provider they create.
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        // service_create, and with it the creation of the shared folder, runs only when
        // startFromServiceCreate returns true.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY: the system does not recreate the service after killing its process
		// unless starts are pending.
		return Service.START_NOT_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
