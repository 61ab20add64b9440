package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen sizes and dip conversions. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, int dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dip * dm.density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dipToPx(context, dp);
    }

    /** The distance in pixels between (x1, y1) and (x2, y2). */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    public static int getDistance(int x1, int y1, int x2, int y2) {
        return distance(x1, y1, x2, y2);
    }

    /** Screens taller than 16:9 (height over width above 1.8, whichever way the device is held). */
    public static boolean isTallScreen(Context context) {
        int w = getScreenWidth(context);
        int h = getScreenHeight(context);
        return Math.max(w, h) > 1.8f * Math.min(w, h);
    }

    public static boolean isLargeScreen(Context context) {
        return screenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen(Context context) {
        return screenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static int screenLayoutSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
