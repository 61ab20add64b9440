/*
 * Scans app packages with the VirusLibrary and blocks the calling worker thread until the library
 * reports completion or the task is cancelled. The keys of appNames are the paths handed to the
 * library, and the converter looks up each scanned path in the same map to fill in the package
 * name. Library callbacks are turned into ScanResultItem objects by AppScanResultConverter and
 * forwarded to the TaskListener.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病毒扫描任务
 * 
 * 使用VIRUS_LIBRARY进行病毒扫描
 * 
 */
public class VirusScanTask extends BaseScanTask implements ScanCallback {
	ArrayMap<String, String> appNames;

	private VirusLibrary virusLibrary;
	Context appContext;
	/**
	 * The latch is single-use: once completion or cancel counts it down, any later await returns
	 * at once.
	 */
	private CountDownLatch scanLatch = new CountDownLatch(1);
	private AppScanResultConverter resultConverter;
	private long startTime;

	public VirusScanTask(Context context) {
		startTime = 0;
		appContext = context.getApplicationContext();
		virusLibrary = VirusLibrary.getInstance(context);
		resultConverter = new AppScanResultConverter(this);
		appNames = AppScanUtils.getAppLabelToPackage(context);
	}

	/**
	 * 创建Scan Task
	 * 
	 * @param appContext
	 * @param packageNames
	 *            - 指定的包名列表
	 */
	public VirusScanTask(Context appContext, Collection<String> packageNames) {
		this.appContext = appContext.getApplicationContext();
		virusLibrary = VirusLibrary.getInstance(appContext);
		resultConverter = new AppScanResultConverter(this);
		appNames = new ArrayMap<String, String>();

		// A null collection leaves the map empty. Packages that AppManager cannot find are
		// dropped, and each kept entry maps the APK source dir to its package name.
		if (packageNames != null) {
			for (String packageName : packageNames) {
				AppInfo appInfo = AppManager.queryAppInfo(packageName);
				if (appInfo != null) {
					appNames.put(appInfo.getSourceDir(), packageName);
				}
			}
		}
	}

	@Override
	public void start() {
		// start blocks on the latch, so calling it on the main thread is rejected with an
		// exception.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("startScan can not be invoked in main thread");
		}

		startTime = System.currentTimeMillis();
		virusLibrary.startScan(new ArrayList<String>(appNames.keySet()), this);
		try {
			// 等待扫描完成
			scanLatch.await();
		} catch (InterruptedException e) {
			// An interrupt only prints the trace, and start returns while the library may still be
			// scanning.
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		this.cancelled = true;
		// The latch is released first so a blocked start returns. Unlike the base cancel, nothing
		// reports onTaskCancelled here; it comes only if the library calls onScanStopped.
		scanLatch.countDown();
		virusLibrary.cancel();
        Logger.logDebug("fake_scan","当前扫描app任务取消--->cancelScan");
	}

	@Override
	public void onScanStarted() {
		if (listener != null) {
			listener.onTaskStart(this);
		}
	}

	@Override
	public void onThreatFound(int progress, int max, VirusLibrary.ScannedItem scannedItem) {
		// 此处将ScannedItem转化为ScanResultItem，调用方将直接使用ScanResultItem
		if (listener != null) {
			listener.onItemScanned(this, progress, max, resultConverter.convert(scannedItem));
		}
	}

	@Override
	public void onThreatsFound(List<VirusLibrary.ScannedItem> result) {
		if (listener != null) {
			// A null result gives an empty list, so onItemsFound is still called.
			List<ScanResultItem> scanResultItems = new ArrayList<ScanResultItem>(result == null ? 0 : result.size());
			if (result != null && !result.isEmpty()) {
				for (VirusLibrary.ScannedItem scannedItem : result) {
					scanResultItems.add(resultConverter.convert(scannedItem));
				}
			}
			listener.onItemsFound(this, scanResultItems);
		}
        Logger.logDebug("fake_scan","当前扫描app任务结束--->onScanFinish");
	}

    @Override
    public void onScanStopped(){
		if (listener != null) {
			listener.onTaskCancelled(this);
		}
	}

    @Override
    public void onScanCompleted(){
        // On completion the background-scan and init-done flags are cleared first; then start is
        // released, the timing is reported and the listener is told.
        if (AppPreferences.isThereNeedToBackGroundScan()) {
            AppPreferences.setThereNeedToBackGroundScan(false);
        }
        if(AntivirusApp.getInstance().isInitDone()){
            AntivirusApp.getInstance().setInitDone(false);
        }
		scanLatch.countDown();
		saveScanTime();
		if (listener != null) {
			listener.onTaskFinished(this);
		}
        Logger.logDebug("fake_scan","当前扫描app任务结束--->onScanEnd");
	}

	private void saveScanTime() {
		try {
			JSONObject jb = new JSONObject();
			// The elapsed time is measured from start: a start at 1000 and a completion at 4500
			// report a time of 3500 milliseconds. A JSONException is only printed.
			jb.put("time", System.currentTimeMillis() - startTime);
			jb.put("net_status", NetworkUtils.getNetworkStatus());
			StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("virus_scan_time", jb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
