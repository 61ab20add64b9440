package com.baidu.security.app;

import android.content.Context;

/**
 * Holds the application Context for the engine SDK, set by the scan engine when it is built.
 */
public class AppContextHolder {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
