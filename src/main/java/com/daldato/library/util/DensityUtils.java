package com.daldato.library.util;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Pixels of the given dp on this device's screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
