/*
 * Decides by API level whether the app may draw overlay windows, and detects one build property.
 * Below KitKat the answer is true. From KitKat up to but not including M it calls the hidden
 * AppOpsManager.checkOp through reflection, and from M on it calls Settings.canDrawOverlays
 * through reflection. Any reflection failure also answers true.
 */
package com.baidu.scenery.helper;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.lang.reflect.Method;

public class WindowPermissionUtils {
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                // invoke(null, ...) works because canDrawOverlays is static, and the returned
                // Boolean is unboxed to give the result.
                return (Boolean) Settings.class.getDeclaredMethod(
                        "canDrawOverlays",
                        Context.class).invoke(null, context);
            }catch(Exception e){
                if (SceneryLog.isEnabled()) {
                    SceneryLog.error("SceneryWindowUtils", e.getMessage());
                }
            }
        }
        return true;
    }

    public static boolean hasFloatWindowPermission(Context context){
        boolean ret = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try{
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    // 24 is the system alert window op
                    Object result = method.invoke(appOpsMgr, 24, Binder.getCallingUid(), context.getPackageName());
                    // Only MODE_ALLOWED counts, so the ignored, errored and default modes all give
                    // false.
                    ret=(Integer)result == AppOpsManager.MODE_ALLOWED;
                }
            }catch(Exception e){
                ret=true;
                if (SceneryLog.isEnabled()) {
                    SceneryLog.error("SceneryWindowUtils", "check emui float window permission exception : " + e.toString());
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ret=canDrawOverlays(context);
        }
        return ret;
    }

    public static boolean isEmui(){
        try {
            // Returns true exactly when build.prop defines ro.build.hw_emui_api_level, whatever
            // its value, and a file that cannot be read gives false.
            BuildProp buildProperties = BuildProp.load();
            String emuiApiLevel = buildProperties.getProperty("ro.build.hw_emui_api_level", null);
            if(emuiApiLevel != null)
                return true;
        }catch (IOException e){
            return false;
        }
        return false;
    }
}
