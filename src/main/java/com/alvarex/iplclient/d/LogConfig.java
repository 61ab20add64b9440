package com.alvarex.iplclient.d;

/**
 * Settings of the IPL library that its parts read: debug logging, the API key, Facebook on/off.
 */
public final class LogConfig {
    public static boolean debug;
    public static String apiKey;
    public static boolean facebookEnabled;

    private LogConfig() {
    }
}
