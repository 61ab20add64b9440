/*
 * Collects device, display, network, package and telephony details, mostly as strings. Each public
 * method catches its own errors and returns an empty string, -1, "none" or null instead of
 * throwing. The display values all come from one helper that reads DisplayMetrics from the default
 * display. getMmcCid and getMemInfo run shell commands and read their output line by line.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;

public final class SystemInfo {
    public static String getManufacturer() {
        try {
            // URL-encodes the value, so a space becomes +.
            return URLEncoder.encode(Build.MANUFACTURER, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Height, width and density all come from getDisplayMetrics. A null context makes it return
     * null, which gives an empty string here.
     */
    public static String getScreenHeight(Context context) {
        try {
            DisplayMetrics metrics = getDisplayMetrics(context);
            if (metrics != null) {
                return String.valueOf(metrics.heightPixels);
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static String getModelEncoded() {
        try {
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenWidth(Context context) {
        try {
            DisplayMetrics metrics = getDisplayMetrics(context);
            if (metrics != null) {
                return String.valueOf(metrics.widthPixels);
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static String getSdkVersionString() {
        try {
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // The empty string covers only a missing PackageInfo; a null versionName is returned
            // as it is.
            return packageInfo != null ? packageInfo.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCodeOf(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // -1 marks a failed lookup.
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getLocale() {
        try {
            Locale locale = Locale.getDefault();
            // Joins language and country with an underscore, for example en_US. A locale with no
            // country gives "en_".
            return locale.getLanguage() + "_" + locale.getCountry();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemValue() {
        String value;
        try {
            // The value is read a second time only if the first result is empty.
            value = readSystemValue();
            if (TextUtils.isEmpty(value)) {
                value = readSystemValue();
            }
        } catch (Exception e) {
            value = "";
        }

        return value;
    }

    public static String getScreenDensity(Context context) {
        try {
            DisplayMetrics metrics = getDisplayMetrics(context);
            if (metrics != null) {
                return Integer.toString(metrics.densityDpi);
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static String getMmcCid() {
        StringBuilder sb = new StringBuilder();

        // Reads the CID of mmcblk0 through mmcblk3, adding each non-empty line followed by a
        // space. A device that is missing or unreadable adds nothing, so the result can be empty.
        for (int i = 0; i < 4; ++i) {
            Process process = null;
            BufferedReader reader = null;
            try {
                process = Runtime.getRuntime().exec(String.format("/system/bin/cat /sys/block/mmcblk%d/device/cid", new Object[]{Integer.valueOf(i)}));
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;

                // Stops at the end of the output or at the first empty line
                while ((line = reader.readLine()) != null && line.length() > 0) {
                    sb.append(line).append(" ");
                }
            } catch (Exception e) {
            } finally {
                // Each iteration closes its reader and destroys its process before the next
                // command runs.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }

        return sb.toString();
    }

    public static String getNetworkType(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                String typeName = activeNetInfo.getTypeName();
                // Mobile connections report the subtype name, such as LTE, and others report the
                // type name, such as WIFI. No active network, or an error, gives "none".
                if ("mobile".equals(typeName.toLowerCase())) {
                    typeName = activeNetInfo.getSubtypeName();
                }

                return typeName;
            }
        } catch (Exception e) {
        }

        return "none";
    }

    public static String getMemInfo() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/cat /proc/meminfo");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The first line is read but not used; on success the result is always "unknown"
            bufferedReader.readLine();
            return "unknown";
        } catch (Exception e) {
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Returns null when there is no connection info, but an empty string when the lookup
            // throws.
            return wifiInfo != null ? wifiInfo.getMacAddress() : null;
        } catch (Exception e) {
            return "";
        }
    }

    private static String readSystemValue() {
        return "";

    }

    public static String getSubscriberId(Context context) {
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE. Without the phone-state
            // permission getSubscriberId throws, and the result is an empty string.
            return ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String readLcFile(Context context) {
        BufferedReader reader = null;
        try {
            // Only the first line of the lc.txt asset is used, trimmed. A blank line, a missing
            // asset or a read error gives null.
            reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("lc.txt")));
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
                if (line.length() == 0) {
                    line = null;
                }
            }

            return line;
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

        }

        return null;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // Any failure here, including a null context, returns null to the display getters
            // above.
            display.getMetrics(metrics);
            return metrics;
        } catch (Exception e) {
            return null;
        }
    }
}
