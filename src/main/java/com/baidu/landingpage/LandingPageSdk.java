/*
 * Static entry point. init validates a config and copies its values into static fields shared by
 * the rest of the SDK. It also turns on logging in debug mode, sets the report environment and
 * registers a receiver for package add/remove. Until init succeeds, getContext returns null and
 * getChannel falls back to "a".
 */
package com.baidu.landingpage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.landingpage.report.LandingPackageChangeReceiver;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.scenery.helper.SceneryLog;

/**
 * 落地页 SDK 入口
 */
public class LandingPageSdk {

	private static Context appContext;
	public static boolean debug = false;
	private static String channel;
	public static int sid;
	private static PackageFilter packageFilter;
	
	public static boolean init(LandingPageConfig config) {
		if (config == null || !config.isValid()) {
			return false;
		}
		// Keeping the application context, not the caller's, stops a static field from holding an
		// activity.
		appContext = config.context.getApplicationContext();
		debug = config.debug;
		channel = config.channel;
		sid = config.sid;
		packageFilter = config.packageFilter;
		SceneryLog.setEnabled(debug);
		
		ReportSdk.setEnvironment(config.environment);
		registerPackageReceiver(appContext);
		return true;
	}

	/**
	 * 获取 sdk全局context
	 */
	public static Context getContext() {
		return appContext;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static String getChannel() {
		return channel != null ? channel : "a";
	}
	
    private static void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package add/remove broadcasts carry a package: data URI, so without this scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("package");
        LandingPackageChangeReceiver receiver = new LandingPackageChangeReceiver();
        context.registerReceiver(receiver, intentFilter);
    }
    
    /**
     * True keeps the package out of scan results; with no filter set, nothing is excluded.
     */
    public static boolean isPackageFiltered(String packageName){
        return packageFilter != null ? packageFilter.accept(packageName) : false;
    }
	
	
}
