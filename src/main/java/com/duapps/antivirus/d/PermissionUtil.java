/*
 * Static permission checks built on the support library's ContextCompat.checkSelfPermission: one
 * permission, every entry of an array, a fixed set of contacts and call-log permissions, storage
 * read and write, and the overlay window permission through WindowPermissionUtils.
 */
package com.duapps.antivirus.d;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.scenery.helper.WindowPermissionUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.utils.DebugLog;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        // A null context gives false without any check.
        return context != null
                && (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     *android6.0之后存储权限首先检测一下读写sdcard权限是否有授予
     **/
    public static boolean hasStoragePermission() {
        final AntivirusApp context = AntivirusApp.getInstance();
        boolean result = false;
        // Below Android 6.0 permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (!hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DebugLog.d("PermissionsUtil", "android version is above 6.0,no read external storage permission.");
        } else if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DebugLog.d("PermissionsUtil", "android version is above 6.0,no write external storage permission.");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 6.0及以上需要悬浮窗权限；4.4-5.1 还需要 AppOps 的悬浮窗权限
     * */
    public static boolean hasBasePermissions(Context context) {
        boolean result = false;
        // Before Android 6.0 only hasFloatWindowPermission decides; from 6.0 canDrawOverlays must
        // also be true, otherwise the result stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || WindowPermissionUtils.canDrawOverlays(context.getApplicationContext())) {
            result = WindowPermissionUtils.hasFloatWindowPermission(context);
        }
        return result;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null or empty array gives true; the loop stops at the first missing permission.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasContactsPermissions(Context context) {
        // All six permissions must be granted for true.
        return hasPermissions(context, new String[]{
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
    }
}
