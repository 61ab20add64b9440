package com.duapps.antivirus.security.antivirus.scanner;

import org.json.JSONException;
import org.json.JSONObject;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;

/**
 * Base for scans that report through a listener: start runs the scan with that listener, cancel
 * stops the running work.
 */
public abstract class ScanTask {

	public abstract void cancel();
	
	public abstract void start(ScanListener listener);
	
	/**
	 * 获取配置的扫描超时时间,单位毫秒.
	 */
	static int getScanTimeout() {
		int timeout = -1;
		try {
			String scanData = NotifyManager.getData(AppConstants.SCAN_CONFIG_KEY);
			if (scanData != null) {
				JSONObject data = new JSONObject(scanData);
				timeout = data.optInt("scan_time", 20 * 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (timeout == -1) {
			timeout = 20 * 1000;
		}
		return timeout;
	}
	
}
