package com.daldato.DXStatService.stat;

import android.content.Context;

import com.daldato.dxservice.core.ServiceConfig;

public final class StatUtils {
    private StatUtils() {
    }

    /** The channel the app was given out through (ServiceConfig's channel). */
    public static String getLc(Context context) {
        return ServiceConfig.getChannel();
    }

    /** The client id of this install: its token. */
    public static String getClientId(Context context) {
        return TokenManager.getToken(context);
    }
}
