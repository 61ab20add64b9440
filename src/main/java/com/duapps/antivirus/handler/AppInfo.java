/*
 * Plain holder for one app's icon, version name and code, package name and label.
 */
package com.duapps.antivirus.handler;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;
    public String versionName;
    public String packageName;
    public String appName;
    public int versionCode;
}
