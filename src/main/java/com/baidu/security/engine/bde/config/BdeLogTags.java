package com.baidu.security.engine.bde.config;

public class BdeLogTags {
    public static final String TAG = "avpsdk_bde";
    public static final boolean DEBUG_ENABLED = false;
}
