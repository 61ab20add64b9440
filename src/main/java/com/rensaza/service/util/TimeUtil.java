package com.rensaza.service.util;

import android.text.format.DateUtils;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** "5 minutes ago" and the like; "" for no time. */
    public static String formatTimeAgo(long time, long now) {
        if (time <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
