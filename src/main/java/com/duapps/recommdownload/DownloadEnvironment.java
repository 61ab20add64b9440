package com.duapps.recommdownload;

/** Where the recommended apps come from: the server URL (a setting) and the environment sent with it. */
public final class DownloadEnvironment {
    private static volatile String environment = "prod";
    private static volatile String serverUrl = "http://recommend.example/api/ads";

    private DownloadEnvironment() {
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
