/*
 * Finds running third-party apps to show and kill. Running processes are read first, then up to
 * 100 started services. Each is mapped to a package that must be installed, have an icon, and be
 * on neither the fixed whitelist nor the SDK's filter. A package set shared across both passes
 * keeps one AppInfo per package, holding the pid where that package was first seen. Uids below
 * 10000, Android's system range, go to a side list used only to bring results up to 8.
 */
package com.baidu.landingpage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.TextUtils;

import com.baidu.landingpage.LandingPageSdk;
import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取系统中正在运行的 应用信息
 * 
 */
public class RunningProcessScanner {

	/** 白名单，在扫描结果中去掉 **/
	private static HashSet<String> whitelist = new HashSet<String>();
	static {
		whitelist.add("cn.jingling.motu.photowonder");
		whitelist.add("com.baidu.Funnypopularvideos");
		whitelist.add("com.baidu.browser.inter");
		whitelist.add("com.daldato.duemojikeyboard");
		whitelist.add("com.daldato.dxbs");
		whitelist.add("com.daldato.flashlight.duplay");
		whitelist.add("com.duapps.antivirus");
		whitelist.add("com.duapps.cleaner");
		whitelist.add("com.duapps.coolermaster.cpucooler");
		whitelist.add("com.duapps.dulauncher");
		whitelist.add("com.duapps.rec");
		whitelist.add("com.dulocker.lockscreen");
		whitelist.add("com.estrongs.android.pop");
		whitelist.add("com.simejikeyboard");
		whitelist.add("com.evsavel.duprivacylock");
		whitelist.add("com.rensaza.callerid");
		whitelist.add("com.daldato.optimizer.duplay");
	}

	/**
	 * 扫描当前系统正在运行的程序。
	 * 用户应用不足8个时补充部分系统应用。
	 * 
	 * @return 运行中应用的信息列表
	 * 
	 */
	public static List<AppInfo> collectRunningApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		List<AppInfo> sysApps = new LinkedList<AppInfo>();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list yields an empty result, and the service pass is skipped as well.
		if (processes != null) {

			PackageManager pm = context.getPackageManager();

			// Built once per scan, so each lookup is a map read instead of a PackageManager call.
			Map<String, PackageInfo> chekList = getInstalledPackageMap(pm);
			Set<String> packageSet = new HashSet<String>();

			// 方法1： 获得系统正在运行的进程
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				final String processName = resolvePackageName(process);
				AppInfo app = createAppInfo(process.pid, processName, pm, chekList, packageSet);
				if (app != null) {
					if (process.uid < 10000) {
						sysApps.add(app);
					} else {
						apps.add(app);
					}
					// Added only after success, so a rejected package is tried again for later
					// processes or services.
					packageSet.add(processName);
					if (LandingPageSdk.isDebug()) {
						SceneryLog.debug("SDKLandingPage",resolvePackageName(process));
					}
				}
			}

			// 获得正在运行的服务, 至多返回前100个
			List<ActivityManager.RunningServiceInfo> services = manager
					.getRunningServices(100);
			// 方法2
			if (services != null) {
				for (ActivityManager.RunningServiceInfo service : services) {
					// 跳过正在重启和非Started的服务
					if (!service.started || service.restarting > 0) {
						continue;
					}
					final String pkgName = service.service.getPackageName();
					AppInfo app = createAppInfo(service.pid, pkgName, pm, chekList, packageSet);
					if (app != null) {
						if (service.uid < 10000) {
							sysApps.add(app);
						} else {
							apps.add(app);
						}
						packageSet.add(pkgName);
						if (LandingPageSdk.isDebug()) {
							SceneryLog.debug("SDKLandingPage",pkgName);
						}
					}
				}
			}

			// 补充部分系统应用
			while (apps.size() < 8 && !sysApps.isEmpty()) {
				// 存在，则取出第一个增加到系统结果中
				apps.add(sysApps.remove(0));
			}
		}

		// Example: 5 user apps and 4 system apps give the 5 plus the first 3 system apps found;
		// with 9 user apps, no system app is added.
		return apps;
	}

	private static AppInfo createAppInfo(int pid, final String processName, PackageManager pm,
			Map<String, PackageInfo> chekList, Set<String> packageSet) {

		// Returns null when the package is protected, already collected, not installed, lacks
		// applicationInfo or has no icon; callers treat null as a skip.
		if (isProtected(processName)) {
			return null;
		}

		if (packageSet.contains(processName)) {
			return null;
		}

		PackageInfo pkg = chekList.get(processName);
		if (pkg == null || pkg.applicationInfo == null) {
			return null;
		}

		AppInfo app = new AppInfo();
		app.packageName = processName;
		app.icon = pkg.applicationInfo.loadIcon(pm);
		app.addPid(pid);
		return app.icon == null ? null : app;
	}

	private static boolean isProtected(String packageName) {
		boolean result = whitelist.contains(packageName);
		return result ? result : LandingPageSdk.isPackageFiltered(packageName);
	}

	public static String resolvePackageName(ActivityManager.RunningAppProcessInfo process) {
		String pn = null;
		String processName = process.processName;
		if (process.pkgList != null) {
			for (String matchPkg : process.pkgList) {
				pn = matchPkg;
				// Prefers the entry equal to the process name; otherwise the last pkgList entry
				// wins. For example, process "a:remote" with pkgList [a] gives a, and with no
				// pkgList the process name is returned.
				if (TextUtils.equals(matchPkg, processName)) {
					return processName;
				}
			}
		}
		return pn != null ? pn : processName;
	}

	public static Map<String, PackageInfo> getInstalledPackageMap(PackageManager pm) {
		List<PackageInfo> installedPackages = null;
		try {
			// Includes disabled packages and uninstalled ones whose data was kept. Any Throwable
			// falls back to an empty list, and the scan then finds nothing.
			installedPackages = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
		} catch (Throwable e) {
			installedPackages = new ArrayList<PackageInfo>();
		}
		Map<String, PackageInfo> result = new HashMap<String, PackageInfo>();
		for (PackageInfo info : installedPackages) {
			if (info != null && !TextUtils.isEmpty(info.packageName)) {
				result.put(info.packageName, info);
			}
		}
		return result;
	}

	/**
	 * 结束列表中应用的后台进程
	 */
	public static void killApps(Context context, List<AppInfo> apps) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (AppInfo app : apps) {
			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and leaves
			// foreground processes running.
			activityManager.killBackgroundProcesses(app.packageName);
		}
	}
	
    public static int[] getTotalPss(ActivityManager am, int[] pids) {
        final Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(pids);
        // A null reply yields an empty array; otherwise entry i is the total PSS in kilobytes for
        // pids[i].
        if (memoryInfo == null) {
            return new int[0];
        }
        int[] totalPss = new int[memoryInfo.length];
        for (int i = 0; i < memoryInfo.length; ++i) {
            totalPss[i] = memoryInfo[i].getTotalPss();
        }
        return totalPss;
    }
}
