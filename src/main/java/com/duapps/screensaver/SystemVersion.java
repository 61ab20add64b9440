package com.duapps.screensaver;

import android.os.Build;

public final class SystemVersion {
    private SystemVersion() {
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
