package com.baidu.mobula.reportsdk;

import android.content.Context;

/**
 * Settings of the Mobula report client that the SDKs set at start: the server environment,
 * "prod" or "dev", and the app key (the manifest's app_license, see LicenseProvider).
 */
public class ReportSdk {
    private static volatile String environment = "prod";
    private static ReportSdk instance;
    private final Context context;

    private ReportSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportSdk getInstance(Context context) {
        if (instance == null) {
            instance = new ReportSdk(context);
        }
        return instance;
    }

    public String getAppKey() {
        return LicenseProvider.getInstance(context).getLicense();
    }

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
