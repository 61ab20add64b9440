package com.daldato.dxservice.core;

import java.util.HashMap;
import java.util.Map;

/** Settings of the stats service: environment, channel and the server URLs by name ("data", "token", ...). */
public final class ServiceConfig {
    /** Set to a base such as http://127.0.0.1:8080, it takes the place of the hosts of the URLs. */
    public static final String SERVER_PROPERTY = "dxservice.server";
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

    /** The URL set under the name (on the server named by SERVER_PROPERTY when that is set), or null. */
    public static String getUrl(String name) {
        String url;
        synchronized (urls) {
            url = urls.get(name);
        }
        String server = System.getProperty(SERVER_PROPERTY);
        return url == null || server == null || server.isEmpty() ? url
                : server + url.substring(url.indexOf('/', "http://".length()));
    }
}
