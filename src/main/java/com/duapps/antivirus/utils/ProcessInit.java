package com.duapps.antivirus.utils;

import android.content.Context;

import com.duapps.antivirus.hook.ActivityManagerHook;
import com.duapps.antivirus.hook.AlarmManagerHook;

/**
 * Start step that installs the process's guards around the activity and alarm manager binders.
 */
public final class ProcessInit {

    private ProcessInit() {
    }

    public static void init(Context context) {
        ActivityManagerHook.installHook(context);
        AlarmManagerHook.installHook();
    }
}
