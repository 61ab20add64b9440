package com.lemon.sweetcandy.util;

import android.content.Context;
import android.os.Build;

/** Device facts of the lock screen. */
public class DeviceUtils {

    /**
     * A toast window needs no overlay permission from Android 4.4 to 7.0; later versions refuse it
     * to apps, and earlier ones do not take touches in it.
     */
    public static boolean shouldUseToastWindow(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

}
