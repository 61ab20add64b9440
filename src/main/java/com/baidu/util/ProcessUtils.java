package com.baidu.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    static String cachedProcessName = null;
    static String cachedShortName = null;
    
    /**
     * Finds the name of the current process.
     * 
     * @param context
     *        the Context.
     * @return the name of the current process. Never returns null. If the
     *         lookup failed, the return value is "unknown".
     */
    public static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }

        if (context == null) {
            return "unknown";
        }
        if (cachedProcessName == null) {
            int myPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am
                    .getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == myPid) {
                        cachedProcessName = procInfo.processName;
                        break;
                    }
                }
            }
        }
        return cachedProcessName != null ? cachedProcessName : "unknown";
    }
    
    /**
     * Gets the short process name: the first four hex characters of the MD5
     * of the process name.
     * 
     * @param context
     *            the Context.
     * @return the short process name based on an MD5.
     */
   public static String getShortProcessName(Context context) {
        if (cachedShortName == null) {
            cachedShortName = Md5.md5(getProcessName(context)).substring(0, 4);
        }
        return cachedShortName;
    }
}
