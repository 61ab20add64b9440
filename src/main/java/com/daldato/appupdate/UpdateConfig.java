package com.daldato.appupdate;

/** Settings of the self-update: the update server and the environment. */
public final class UpdateConfig {
    private static volatile String serverUrl;
    private static volatile String environment = "prod";

    private UpdateConfig() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }
}
