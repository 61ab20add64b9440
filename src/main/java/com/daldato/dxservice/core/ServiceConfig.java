package com.daldato.dxservice.core;

import java.util.HashMap;
import java.util.Map;

/** Settings of the stats service: environment, channel and the server URLs by name ("data", "token", ...). */
public final class ServiceConfig {
    private static final Map<String, String> urls = new HashMap<String, String>();
    private static volatile String environment = "prod";
    private static volatile String channel = "others";

    private ServiceConfig() {
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setUrls(Map<String, String> map) {
        synchronized (urls) {
            urls.clear();
            if (map != null) {
                urls.putAll(map);
            }
        }
    }

    /** The URL set under the name, or null. */
    public static String getUrl(String name) {
        synchronized (urls) {
            return urls.get(name);
        }
    }
}
