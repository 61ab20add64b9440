package com.daldato.library;

import android.content.Context;

/** What the host hands to {@link DxLibrary#init(DxLibraryConfig)}. */
public class DxLibraryConfig {
    public Context context;
    public String appName;
    public String packageName;
    public boolean debugMode;
    public boolean logEnabled;
    public boolean testEnvironment;
    public boolean silentMode;
    public int pendingIntentFlags;
}
