/*
 * Reads screen, device-identifier, network and device-type facts, and adjusts an activity's
 * window. The screen size is measured once and cached in a static Point. getScreenWidth, and
 * through it fitWindowToScreen, reuse that cached Point. Each method returns a fallback value
 * instead of failing: null or 0 for size, the literal default id, or "default" for the network
 * type.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import app.helper.DeviceChecks;
import app.helper.ReflectUtils;
import com.renrelix.fsdk.core.RenreLixSdk;

public final class DisplayUtils {
    private static Point cachedSize = null;

    /**
     * Gets screen size.
     *
     * @return the screen size
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize() {
        // Measuring happens only while the cache is null. The Point is stored before the display
        // is checked, so a missing WindowManager or display still caches a 0,0 size, and that size
        // is never re-measured.
        if (cachedSize == null) {
            try {
                final Context context = RenreLixSdk.getAppContext();
                // With no app context the method returns null, and the next call tries again.
                if (context == null)
                    return cachedSize;

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                cachedSize = new Point();
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    if (display != null) {
                        // Above HONEYCOMB_MR1, Display.getSize is called through reflection to
                        // fill the cached Point. If that call fails, the error is printed and the
                        // Point stays at 0,0. Older API levels use the width and height getters
                        // instead.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
                            try {
                                ReflectUtils.invoke(display, "getSize", new Class[]{Point.class}, new Object[]{cachedSize});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            cachedSize.x = display.getWidth();
                            cachedSize.y = display.getHeight();
                        }
                    }
                }
            } catch (Throwable e) {
                // ignored
            }
        }
        return cachedSize;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "000000000000000";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // The telephony id is kept unless it is null or equals the default literal. In that
            // case the secure Android ID is tried, and the default literal is used if that is null
            // too. Any throwable, such as a SecurityException, also gives the default.
            if (deviceId == null || "000000000000000".equalsIgnoreCase(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (deviceId != null) {
                    if (deviceId.equalsIgnoreCase("000000000000000")) {
                        deviceId = "000000000000000";
                    }
                } else {
                    deviceId = "000000000000000";
                }
            }
        } catch (Throwable e1) {
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    /**
     * Places the activity's window at the bottom, full height and screen width, and marks it secure.
     *
     * @param activity the activity
     */
    public static void fitWindowToScreen(Activity activity) {
        try {
            if (activity == null || activity.getWindow() == null)
                return;

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Anchors the window at the bottom centre with full height. The width is the cached
            // screen width, which is 0 when the size is unknown. FLAG_SECURE then stops the window
            // content from appearing in screenshots.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = getScreenWidth();
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getScreenWidth() {
        final Point p = getScreenSize();
        // Returns 0 when no size could be cached, for example when there is no app context.
        if (p == null)
            return 0;

        return p.x;
    }

    public static String getActiveNetworkType(final Context context) {
        String defaultVal = "default";
        if (context == null)
            return defaultVal;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return defaultVal;
            }

            // Wi-Fi reports its type name, other networks their subtype name
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // If there is no active or connecting network, or any exception occurs, the result
            // stays "default".
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                final int networkType = netInfo.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    defaultVal = netInfo.getTypeName();
                } else {
                    defaultVal = netInfo.getSubtypeName();
                }
            }

        } catch (Exception e) {
            // ignored
        }
        return defaultVal;
    }

    public static boolean isPhysicalDevice() {
        boolean isPhy;
        try {
            // Only an Error from the first check falls back to DeviceChecks.isPhysicalDevice.
            // Exceptions reach the caller.
            isPhy = !DeviceChecks.isEmulator(RenreLixSdk.getAppContext());
        } catch (Error e) {
            isPhy = DeviceChecks.isPhysicalDevice();
        }

        return isPhy;
    }
}
