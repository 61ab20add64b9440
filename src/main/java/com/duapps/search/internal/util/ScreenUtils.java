package com.duapps.search.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for the floating search: the screen's sides, its diagonal and the status bar.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's diagonal, the size that a circle growing from any point needs to cover the screen. */
    public static int getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) Math.ceil(Math.hypot(dm.widthPixels, dm.heightPixels));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
