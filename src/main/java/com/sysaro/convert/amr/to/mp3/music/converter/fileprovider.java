/*
 * Keeps a folder named shared under the app's internal storage and turns file names in it into
 * content URIs through AndroidX FileProvider, with the authority packageName + ".provider".
 * _initialize must be called first. It builds the BA and raises class_globals, which blanks
 * _sharedfolder, and only then sets the folder path and creates the folder.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fileprovider extends B4AClass.ImplB4AClass {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.sysaro.convert.amr.to.mp3.music.converter.fileprovider");
            // htSubs is static, so only the first instance loads the sub table and later instances
            // reuse it.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _sharedfolder = "";
public String  _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_sharedfolder = __c.File.Combine(__c.File.getDirInternal(),"shared");
__c.File.MakeDir(__c.File.getDirInternal(),"shared");
return "";
}
// content URI of a file in the shared folder, served by the FileProvider declared in the manifest
public Object  _getfileuri(String _filename) throws Exception{
// For "a.mp3" the file is <internal dir>/shared/a.mp3; getUriForFile throws
// IllegalArgumentException when that path lies outside the provider's configured paths.
return FileProvider.getUriForFile(BA.applicationContext,BA.applicationContext.getPackageName()+".provider",new java.io.File(_sharedfolder,_filename));
}
public String  _setfileuriasintentdata(anywheresoftware.b4a.objects.IntentWrapper _intent,String _filename) throws Exception{
_intent.getObject().setData((android.net.Uri) _getfileuri(_filename));
// Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the receiver of the intent may read the URI;
// OR-ing keeps any flags already set.
_intent.setFlags(_intent.getObject().getFlags() | 1);
return "";
}
}
