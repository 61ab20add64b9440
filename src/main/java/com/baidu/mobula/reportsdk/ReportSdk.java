package com.baidu.mobula.reportsdk;

/**
 * Settings of the Mobula report client that the SDKs set at start: the server environment,
 * "prod" or "dev".
 */
public class ReportSdk {
    private static volatile String environment = "prod";

    public static void setEnvironment(String env) {
        environment = "dev".equals(env) ? "dev" : "prod";
    }

    public static void init(String env) {
        setEnvironment(env);
    }

    public static String getEnvironment() {
        return environment;
    }
}
