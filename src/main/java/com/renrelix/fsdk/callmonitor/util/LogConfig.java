package com.renrelix.fsdk.callmonitor.util;

/**
 * The caller-ID SDK's log tag.
 */
public final class LogConfig {
    public static final String TAG = "renrelix";

    private LogConfig() {
    }
}
