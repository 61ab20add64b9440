package com.evsavel.duprivacylock.applist;

import android.content.Context;

/**
 * Screen measures for the lock's and the cards' views.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
