package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Permission checks of the caller-ID SDK.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasPermission(String permission) {
        Context context = RenreLixSdk.getAppContext();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the SDK may show its windows over other apps. */
    public static boolean hasPermission() {
        return canDrawOverlays();
    }

    public static boolean canDrawOverlays() {
        Context context = RenreLixSdk.getAppContext();
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Whether the caller-ID overlay can work: the phone state can be read and windows drawn. */
    public static boolean isGranted() {
        return hasPermission("android.permission.READ_PHONE_STATE") && canDrawOverlays();
    }
}
