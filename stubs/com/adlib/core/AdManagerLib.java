/*
 * Stand-in for the in-house ad manager library (an ad service, not rebuilt): it keeps the
 * settings it is started with and serves no ads.
 */
package com.adlib.core;

import android.content.Context;

public final class AdManagerLib {
    private static final AdManagerLib INSTANCE = new AdManagerLib();
    private Context context;
    private boolean debug;

    public static AdManagerLib getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }
}
