/*
 * Pre-downloads the small GIF of each cached ad, or cancels those downloads, depending on whether
 * the current network matches a configured list. Every static trigger goes through
 * startPreDownload, which parses the cached ad JSON on a pool thread, builds an instance holding a
 * copy of the ads and calls preDownload. preDownload first checks the network: on a mismatch it
 * cancels queued GIFs only when asked to and a network is connected. Otherwise it checks the
 * per-sid enable flag and queues each GIF not yet downloaded or queued.
 */
package com.baidu.scenery.prefetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.video.download.GifDownloader;
import com.daldato.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GifPreDownloader {

	static final boolean debug = SceneryLog.isEnabled();

	private Context context;
	private List<AdData> gifAds = new ArrayList<AdData>();
	private int sid = 0;

	public GifPreDownloader(Context context, List<AdData> ads, int sid) {
		if (context != null) {
			// A null context leaves the field null, and preDownload then returns at once.
			this.context = context.getApplicationContext();
		}
		if (ads != null) {
			// Copies the ads under the caller's list lock, so later changes to that list do not
			// reach this task.
			synchronized (ads) {
				gifAds.clear();
				gifAds.addAll(ads);
			}
		}

		this.sid = sid;
	}


	public static void onAppStart() {
		if (debug)
			SceneryLog.debug("scenery", "SceneryGifPreDownload ->app启动触发:视频gif预下载");
		startPreDownload(false);
	}

	public static void onSceneryInstalled() {
		if (debug)
			SceneryLog.debug("scenery", "SceneryGifPreDownload ->安装场景触发:视频gif预下载或取消下载");
		startPreDownload(false);
	}

	public static void onNetworkChanged() {
		if (debug)
			SceneryLog.debug("scenery", "SceneryGifPreDownload ->网络类型切换触发:视频gif预下载或取消下载");
		// Only this trigger passes true, so a switch to a disallowed network cancels downloads
		// already queued.
		startPreDownload(true);
	}

	public static void startPreDownload(final boolean cancelOnMismatch) {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Context context = SceneryConfig.getContext();
				try {
					// No sid or context means nothing is configured yet, so no work is done.
					if (context == null || SceneryConfig.getSid() == 0) {
						return;
					}

					String json = DispatchHelper.getCachedAdJson(context);
					String appId = ReportSdk.getInstance(context).getAppKey();

					if (!TextUtils.isEmpty(json) && json.contains("list")) {
						JSONObject jo = new JSONObject(json);
						AdList receivedAds = new AdList(appId, jo, "scenery");

						GifPreDownloader task = new GifPreDownloader(context, receivedAds.ads, SceneryConfig.getSid());
						task.preDownload(cancelOnMismatch);
					} else {
						if (debug) {
							SceneryLog.debug("scenery", "SceneryGifPreDownload sid=" + SceneryConfig.getSid() + " 本地没有缓存的广告数据");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 是否满足在线设置的网络列表
	 */
	private boolean isNetworkAllowed(String s) {
		// An empty or null setting allows any known network type.
		boolean result = true;
		String netType = getCurrentNetworkType();
		if (debug) {
			SceneryLog.debug("scenery", "下载网络:" + s + " 当前网络:" + netType);
		}

		if (netType.equals("unknown")) {
			return false; //未知网络类型一律不下载
		}

		if (!TextUtils.isEmpty(s)) {
			// The setting is pipe-separated; "wifi|mobile" allows both, while "wifi" on a mobile
			// connection gives false.
			String[] arr = s.split("\\|");
			result = false;
			for (String ss : arr) {
				if (netType.equals(ss)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public String getCurrentNetworkType() {
		if (context == null) {
			return "unknown";
		}

		// Disconnected networks and types other than wifi or mobile map to "unknown", which
		// isNetworkAllowed always rejects.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "unknown";
		}
		int type = info.getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		} else {
			return "unknown";
		}
	}

	public void preDownload(boolean cancelOnMismatch) {

		if (context == null || gifAds == null || gifAds.size() == 0) {
			return;
		}

		// Both the enable flag and the network list are read per sid.
		final boolean configGifDownloadInWifi = DispatchHelper.isGifPreDownloadEnabled(context, sid);
		final String configGifDownloadInSet = DispatchHelper.getGifDownloadNetworks(context, sid);

		/**
		 * 要求取消预下载的过程
		 */
		if (!isNetworkAllowed(configGifDownloadInSet)) {   //不在范围
			if (cancelOnMismatch) {
				// A mismatch can mean no network at all; cancelling is done only when a known but
				// disallowed network is active.
				boolean netWorkTypeOk = !getCurrentNetworkType().equals("unknown");
				//好像没有网络不需要取消
				if (netWorkTypeOk) {
					final int size = gifAds.size();
					for (int i = 0; i < size; i++) {
						AdData ad = gifAds.get(i);
						if (ad != null) {
							if (!TextUtils.isEmpty(ad.smallGifUrl)) {
								GifDownloader.nextTask().cancel(ad.smallGifUrl);
								if (debug)
									SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " 取消正在下载的gif smallGifUrl=" + ad.smallGifUrl);
							}
						}
					}
				}
			} else {
				if (debug)
					SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " gif下载环境不适合取消下载");
			}

			return;
		}

		// The flag is checked after the network test, so a mismatch still cancels downloads even
		// when pre-download is disabled.
		if (!configGifDownloadInWifi) {  //配置不允许时不下载
			if (debug)
				SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " gif下载环境适合但不允许展示不下载gif");
			return;
		} else {
			if (debug)
				SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " gif下载环境适合开始预下载gif");
		}

		final int size = gifAds.size();
		for (int i = 0; i < size; i++) {
			AdData ad = gifAds.get(i);
			// Null ads, empty URLs and GIFs already on disk are only logged.
			if (ad == null ||
				TextUtils.isEmpty(ad.smallGifUrl) ||
				GifDownloader.nextTask().isDownloaded(ad.smallGifUrl)) {
				if (ad != null && !TextUtils.isEmpty(ad.smallGifUrl)) {
					if (debug)
						SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " 第" + i + "个" + " gif已存在 smallGifUrl=" + ad.smallGifUrl);
				} else {
					if (debug)
						SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " 第" + i + "个" + " gif地址为 null 无法下载");
				}
			} else {
				// Skipping queued URLs keeps repeated triggers from queueing the same GIF twice.
				if (GifDownloader.nextTask().isQueued(ad.smallGifUrl)) {
					if (debug)
						SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " gif正在下载 smallGifUrl=" + ad.smallGifUrl);
				} else {
					//下载
					GifDownloader.nextTask().download(context.getPackageName(), ad.smallGifUrl, null);
					if (debug)
						SceneryLog.debug("scenery", "SceneryGifPreDownload mSid=" + sid + " 第" + i + "个" + " gif下载 smallGifUrl=" + ad.smallGifUrl);
				}

			}
		}
	}
}
