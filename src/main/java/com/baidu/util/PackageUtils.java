/*
 * Answers package and thread questions through PackageManager and Looper. It also builds cache
 * directories for each process under the app cache dir, named by ProcessUtils' short process name.
 */
package com.baidu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.baidu.packagewatch.GameManager;

public class PackageUtils {

    private static int counter = 0;

    public static boolean checkPackage(Context context, String packageName) {
        return GameManager.isGamePackage(packageName, context.getApplicationContext());
    }
    
    /**
     * 取手机安装列表
     * 过滤系统应用
     * 过滤多应用
     */
	public static List<PackageInfo> getInstalledApps(final Context context) {
		// A null context gives null rather than an empty list.
		if (context == null)
			return null;
		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(0);
		List<PackageInfo> systemApps = new ArrayList<PackageInfo>();
		for (PackageInfo pInfo : packageInfos) {
			// Skip the Duplay package itself
			if ("com.daldato.optimizer.duplay".equals(pInfo.packageName)) {
				continue;
			}
			// Filter system and system's upgrade app
			if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
					&& (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				// Only packages with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set are kept,
				// so preinstalled apps and their updates are excluded.
				systemApps.add(pInfo);
			}
		}
		return systemApps;
	}

    public static boolean hasLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (packageName != null) {
            try {
                // A missing package is caught and leaves the result null, as does a null name.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return packageInfo;
    }

    public static File getCacheFile(Context context, String dirName) {
        // Resolves to cacheDir/dirName/shortName, so each process gets its own directory; the File
        // is returned whatever ensureDirectory reports.
        File file = new File(context.getCacheDir(), dirName);
        file = new File(file, ProcessUtils.getShortProcessName(context));
        FileUtils.ensureDirectory(file.getPath());
        return file;
    }

    public static void ensureNonUiThread() {
        if (isMainThread()) {
            throw new IllegalStateException("ensureNonUiThread: thread check failed");
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper has myLooper null, which never equals the main looper, so it
        // counts as non-main.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }
}
