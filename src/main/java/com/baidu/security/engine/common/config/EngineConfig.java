package com.baidu.security.engine.common.config;

/** Log tag and debug switch of the vulnerability engine. */
public class EngineConfig {
    public static final String TAG = "avpsdk_vuln";
    public static final boolean DEBUG = false;
}
