package com.duapps.antivirus.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

/**
 * The paths are built once, at class load, from the external storage directory. The trailing slash
 * on appDir lets logDir and file names be appended directly.
 */
public class AppConfig {
    /**
     * Directory to with additional files of this application.
     */
    public static final String appDir = Environment.getExternalStorageDirectory().getPath() + "/AndroidAntivirus/";

    /**
     * Directory to store logs of this application.
     */
    public static final String logDir = appDir + "du_logs/";

    /**
     * Whether debug facilities are active.
     */
    public static boolean debugEnabled = false;

    /**
     * Window type for overlay views: {@link android.view.WindowManager.LayoutParams#TYPE_TOAST} from API 23,
     * {@link android.view.WindowManager.LayoutParams#TYPE_SYSTEM_ALERT} before.
     */
    @SuppressWarnings("deprecation")
    public static final int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_TOAST
            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    /**
     * Set once a scan result page has been shown.
     */
    public static boolean resultPageShown = false;

    /**
     * Flags for package queries: uninstalled packages that kept their data are included.
     */
    @SuppressWarnings("deprecation")
    public static int getFlag() {
        return PackageManager.GET_UNINSTALLED_PACKAGES;
    }
}
