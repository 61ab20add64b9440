package com.baidu.security.engine.cloud.config;

/**
 * Settings of the cloud engine.
 */
public class CloudConstants {
    public static final String TAG = "avpsdk_cloud";
    public static final String LOG_TAG = TAG;
    /** Logs files of one scan that share a magic md5. */
    public static final boolean CHECK_DUPLICATE_MD5 = false;
    /** Paths under the server domain. */
    public static final String SCAN_PATH = "v1/security/cloudscan";
    public static final String QUERY_PATH = "v1/security/virusinfo";
}
