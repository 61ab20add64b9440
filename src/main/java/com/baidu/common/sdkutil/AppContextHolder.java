/*
 * Static helpers that ask the PackageManager whether a package exists, start an app through its
 * launch intent, and check for Wi-Fi. The package helpers turn a missing package into false or a
 * no-op rather than an exception.
 */
package com.baidu.common.sdkutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class AppContextHolder {
	/**
	 * True only when getPackageInfo finds the package; NameNotFoundException leaves the result
	 * false.
	 */
	public static boolean isPackageInstalled(Context context, String pname) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pname, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	public static void launchApp(Context context, String pname) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Null when the package is absent or has no launcher activity, and then nothing
			// starts.
			Intent it = packageManager.getLaunchIntentForPackage(pname);
			if (it != null) {
				// NEW_TASK is required when the context is not an Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiConnected(Context context) {
		// From API 21, any listed network of Wi-Fi type counts, without asking whether it is
		// connected; older versions require the Wi-Fi NetworkInfo to report connected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network[] networks = cm.getAllNetworks();
			for (int i = 0; i < networks.length; i++) {   
				NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]); 
				if (networkInfo != null) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
				}        
			}
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否安装指定的应用
	 * 
	 * @param context
	 * @param pname packages name
	 * @return 已安装时为 true
	 */
	public static boolean isPackageAvailable(Context context, String pname) {
		// Asks the same question as isPackageInstalled but through getApplicationInfo; a null
		// context or package name gives false instead of throwing.
		boolean isMobilePlay = false;
		if (context != null && pname != null) {
			final PackageManager packageManager = context.getPackageManager();
			ApplicationInfo info = null;
			try {
				info = packageManager.getApplicationInfo(pname, 0);
			} catch (PackageManager.NameNotFoundException e) {
				isMobilePlay = false;
			}
			if (info != null) {
				isMobilePlay = true;
			}
		}
		return isMobilePlay;
	}
}
