package com.baidu.security.engine;

/**
 * File kinds and sources sent with scan requests and relayed results.
 */
public class AppType {
    public static final String APK = "apk";
    public static final String FILE = "file";
    public static final String SYSTEM_APP = "system";
    public static final String USER_APP = "user";
    public static final String OTHER_APP = "other";

    public static final String TYPE_APK = APK;
    public static final String TYPE_FILE = FILE;
    public static final String SUB_TYPE_SYSTEM = SYSTEM_APP;
    public static final String SUB_TYPE_USER = USER_APP;
    public static final String SUB_TYPE_UNINSTALLED = OTHER_APP;

    /** Cloud request app types and sources. */
    public static final String NONE = "0";
    public static final String UNKNOWN = "1";
    public static final String SYSTEM = "1";
    public static final String USER = "2";
    public static final String EXTERNAL = "3";
}
