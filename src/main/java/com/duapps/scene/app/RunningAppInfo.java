package com.duapps.scene.app;

/** A running app found by the CPU scan: its package and label. */
public class RunningAppInfo {
    public final String packageName;
    public final CharSequence label;

    public RunningAppInfo(String packageName, CharSequence label) {
        this.packageName = packageName;
        this.label = label;
    }
}
