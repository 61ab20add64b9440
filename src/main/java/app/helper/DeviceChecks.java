package app.helper;

import android.content.Context;
import android.os.Build;

/**
 * Whether the SDK runs on an emulator rather than a phone, read from the build's names.
 */
public final class DeviceChecks {
    private DeviceChecks() {
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator");
    }

    public static boolean isPhysicalDevice() {
        return !isEmulator(null);
    }
}
