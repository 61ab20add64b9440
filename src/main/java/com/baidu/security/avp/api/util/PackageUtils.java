package com.baidu.security.avp.api.util;

import android.content.Context;

public class PackageUtils {
    /** The host app's versionCode, or -1 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
