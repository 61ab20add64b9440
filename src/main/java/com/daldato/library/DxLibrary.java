package com.daldato.library;

import android.content.Context;

import com.daldato.library.dxbase.DxConfig;

/** Start-up of the DX library: keeps the application context and the host's settings. */
public final class DxLibrary {
    private static volatile Context appContext;
    private static volatile DxLibraryConfig config;

    private DxLibrary() {
    }

    public static void init(DxLibraryConfig c) {
        if (c == null || c.context == null) {
            throw new IllegalArgumentException("DxLibraryConfig.context is required");
        }
        Context app = c.context.getApplicationContext();
        appContext = app != null ? app : c.context;
        config = c;
        DxConfig.DEBUG = c.debugMode;
        DxConfig.VERBOSE = c.debugMode && c.logEnabled;
    }

    /** The application context given at init, or null before it. */
    public static Context getContext() {
        return appContext;
    }

    public static DxLibraryConfig getConfig() {
        return config;
    }
}
