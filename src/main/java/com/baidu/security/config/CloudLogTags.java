package com.baidu.security.config;

/**
 * Log tags, debug switch and server domain of the engine SDK.
 */
public class CloudLogTags {
    public static final String TAG = "avpsdk";
    public static final String tag = TAG;
    public static final String CLOUD_TAG = "avpsdk_cloud";
    public static final String ALGORITHM = "avpsdk_algorithm";
    public static final boolean DEBUG = false;
    public static boolean debug = false;
    /** Directory (Context.getDir) that holds the engine's native libraries. */
    public static final String dirName = "avpSdkDir";
    public static final String ACS_DIR = dirName;
    /** Base URL of the AVP server, taken from the avp_config.properties key domain_all. */
    public static String serverDomain;
}
