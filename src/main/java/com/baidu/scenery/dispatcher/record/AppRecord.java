package com.baidu.scenery.dispatcher.record;

/** What the app records of an installed package: its label, for the uninstall popup. */
public class AppRecord {
    private final String appName;

    public AppRecord(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
