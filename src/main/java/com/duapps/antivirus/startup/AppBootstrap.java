package com.duapps.antivirus.startup;

import android.content.Context;

import com.duapps.antivirus.handler.AppPreferences;

/**
 * First step of the app's start: opens the app preferences that the static accessors of
 * AppPreferences read.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    public static void init(Context context) {
        AppPreferences.getInstance(context);
    }
}
