package com.baidu.common.pkgutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may write the shared storage where ad media are cached.
 */
public class PermissionChecker {

    public static boolean isPermissionGranted(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
