package com.baidu.security.engine.acs.constants;

/**
 * Log tags and directories of the local (acs) and bde engines.
 */
public class EngineConstants {
    public static final String TAG = "avpsdk_acs";
    public static final String tag = TAG;
    public static final String logTag = TAG;
    public static final String LOG_TAG = TAG;
    public static final boolean debug = false;
    public static final boolean DEBUG_ENABLED = false;
    /** Directory (Context.getDir) that holds the default virus library init.tgs. */
    public static final String LIB_DIR = "avpSdkDir";
}
