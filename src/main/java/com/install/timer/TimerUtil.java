package com.install.timer;

import android.content.Context;

import com.daldato.library.DxLibrary;

/** How long the app has been installed: milliseconds since its first install (0 when unknown). */
public final class TimerUtil {
    private static final TimerUtil INSTANCE = new TimerUtil();

    private TimerUtil() {
    }

    public static TimerUtil getInstance() {
        return INSTANCE;
    }

    public long getElapsedTime() {
        Context c = DxLibrary.getContext();
        if (c == null) {
            return 0;
        }
        try {
            long first = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).firstInstallTime;
            return Math.max(0, System.currentTimeMillis() - first);
        } catch (Exception e) {
            return 0;
        }
    }
}
