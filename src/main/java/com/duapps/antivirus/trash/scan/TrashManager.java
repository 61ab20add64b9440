/*
 * Single entry point for starting trash scans. Each startScan builds a new handler, either for the
 * media categories or for the cleaning categories, and remembers it as the latest of that kind. It
 * then attaches the listener, and attaching the listener is what starts the scan. getHandler
 * returns the most recent handler of the requested kind.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.model.TrashCategory;

public class TrashManager {

	private TrashHandler quickHandler;
	private TrashHandler mediaHandler;
	private TrashCategory[] cleanTypes = { TrashCategory.APK_FILE,
			TrashCategory.APP_CACHE, TrashCategory.APP_MEM,
			TrashCategory.UNINSTALLED_APP, TrashCategory.APP_TRASH_FILE};
	private TrashCategory[] mediaTypes = { TrashCategory.IMAGE_FILE,
			TrashCategory.VIDEO_FILE, TrashCategory.LARGE_FILE };
	private static volatile TrashManager instance = null;
	private Context appContext;

	private TrashManager(Context context) {
		// The application context is kept, so a short-lived context passed in is not held.
		appContext = context.getApplicationContext();
	}

	public static TrashManager getInstance() {
		// The lock is taken on every call. The instance is built from the application object.
		synchronized(TrashManager.class) {
			if (instance == null) {
				instance = new TrashManager(AntivirusApp.getInstance());
			}
		}
		return instance;
	}


	/**
	 * 开始扫描。每次都创建新的处理对象，并按扫描类型保存。
	 * @param listener 扫描监听
	 * @param isMediaScan 是否扫描图片、视频等媒体文件
	 * @param monkeyTestMode 传给快速扫描处理对象的模式标识
	 * @return 本次扫描的处理对象
	 */
	public TrashHandler startScan(ScanListener listener, boolean isMediaScan, boolean monkeyTestMode) {
		TrashHandler handler;
		if (isMediaScan) {
			handler = new MediaTrashHandler(appContext, mediaTypes);
			mediaHandler = handler;
		} else {
			handler = new TrashQuickHandler(appContext, cleanTypes, monkeyTestMode);
			quickHandler = handler;
			// The last scan time is recorded only for quick scans, at the moment they start.
			TrashPrefs.setLastScanTime(AntivirusApp.getInstance(),System.currentTimeMillis());
		}
		// Attaching the listener starts the handler's scan.
		handler.addListener(listener);
		return handler;
	}

	public void checkCleanInterval() {
		long lastScanTime = TrashPrefs.getLastScanTime(appContext);
		// A stored value of 0 or less counts as no scan recorded. 86400000 ms is 24 hours.
		if (lastScanTime > 0) {
			long current = System.currentTimeMillis();
			if (current - lastScanTime > 86400000L) {
				long lastCleanTime = TrashPrefs.getLastCleanTime(appContext);
				if (current - lastCleanTime <= 86400000L) {
				}
			}
		}
	}



	public TrashHandler getHandler(boolean isMediaScan) {
		// Returns null until a scan of that kind has been started.
		return isMediaScan ? mediaHandler : quickHandler;
	}
	
}
