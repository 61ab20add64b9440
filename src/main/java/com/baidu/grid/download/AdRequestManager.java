/*
 * Loads the ad list for one sid and serves it to callers. refresh() checks the sid, the network
 * and the protect time, then starts AdFetcher with mCallback, whose onStart, onSuccess and onError
 * set and clear isRefreshing. A non-empty success replaces mAdList and, for status 200, resets
 * per-package show counts and preloads icons. getRecommendList() returns the list, filling it from
 * the stored cloud copy while inside the protect time. The manager changes mAdList while holding
 * its own lock, and counts failures under failTimesLock.
 */
package com.baidu.grid.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdLoadListener;
import com.baidu.common.download.AdList;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.GridPrefs;
import com.baidu.grid.request.AdFetcher;
import com.baidu.grid.dataconfig.GridConfigHelp;
import com.baidu.grid.report.GridPastaReportHelper;
import com.baidu.mobula.reportsdk.LicenseProvider;
import com.baidu.scenery.log.DebugLog;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and holds the ad list for one sid. The list comes from the network through AdFetcher,
 * or from the stored copy while inside the protect time.
 */
public class AdRequestManager {
	public static final String TAG = "GridAdRequestManager";
	public static final boolean DEBUG = DebugLog.isEnabled();
	
	int mSid;
	Context mContext;
	/**
	 * Set in onStart and cleared on success or error; refresh() starts no new fetch while it is
	 * true.
	 */
	volatile boolean isRefreshing = false;
	/**
	 * Consecutive failed requests, reset to zero by a non-empty successful response.
	 */
	private int requesetFailTimes = 0;
	private int requesetLimit = 3;
	private final Object failTimesLock = new Object();
	
	private static final int DEFAULT_PN = 1;
	final List<AdData> mAdList = new ArrayList<AdData>();
	private AdLoadListener mCallback = new AdLoadListener() {
		@Override
		public void onStart() {
			isRefreshing = true;
			if (DEBUG) {
				DebugLog.debug(TAG, "sid " + mSid + " 开始请求数据");
			}
		}

		@Override
		public void onSuccess(int statuCode, AdList response) {
			isRefreshing = false;
			// A null or empty response is not a success: the current list stays, the failure
			// counter is not reset, and the failure is reported instead.
			if (null != response && null != response.ads && response.ads.size() != 0) {
				resetRequesFailTimes();
				GridPreferences.setLatestSuccessClientTime(mContext, mSid, System.currentTimeMillis());
				final List<AdData> ads;
				synchronized (mAdList) {
					mAdList.clear();
					mAdList.addAll(response.ads);
					// The copy lets the loops below run without holding the lock on mAdList.
					ads = new ArrayList<AdData>(mAdList);
				}
				// Ads from any other status still replace the list, but show counts are not reset
				// and icons are not preloaded.
				if (statuCode == 200) {
					final int SIZE = ads.size();
					for (int i = 0; i < SIZE; i++) {
						AdData adData = ads.get(i);
						if (null != adData.pkgName) {
							if (DEBUG) {
								DebugLog.debug(TAG, "sid:" + adData.sid + " adData " + i + " (" + adData.pkgName + ")\n" + adData.toString());
							}
							GridPreferences.setAlreadyShowCount(mContext, mSid, adData.pkgName, 0);
						}
					}
					if (DebugLog.isEnabled()) {
						DebugLog.debug("SDKGrid", "云端数据发生改变。。。。");
					}
					
				    // preload icons of ads whose app is not installed and whose icon is not cached yet
				    for (int i = 0; i < ads.size(); i++) {
				        // Final so the image listener below can read its package and icon URL.
				        final AdData adData = ads.get(i);
				        // The cached flag is written only when a load completes, so an icon whose
				        // load failed is tried again on the next successful response.
				        if (!AppUtil.isPackageInstalled(mContext, adData.pkgName) && !GridPreferences.hasCachedUrl(mContext, mSid, adData.iconUrl)) {
				        	 if (DebugLog.isEnabled()) {
								DebugLog.info("SDKGrid", "预加载 " + mSid + " pkg:" + adData.pkgName + " 的icon " );
							 }
				        	 ImageLoader.getImageLoader(mContext).loadImage(adData.iconUrl, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									if (DebugLog.isEnabled()) {
										DebugLog.info("SDKGrid", "预加载 " + mSid + " pkg:" + adData.pkgName + " 的icon 成功");
									}
									GridPreferences.setCachedUrl(mContext, mSid, adData.iconUrl, true);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
				        }
				          
				    }
				}
			}else {
				GridPastaReportHelper.reportFailReson(statuCode, "g_r_f_c_n");
			}
		}

		@Override
		public void onError(int statuCode, String msg) {
			isRefreshing = false;
			if (DEBUG) {
				DebugLog.debug(TAG, "sid " + mSid + "请求失败， msg = " + msg);
			}
			GridPastaReportHelper.reportFailReson(statuCode, msg);
			addRequestFailTimes();
		}
	};
	
	public AdRequestManager(int sid) {
		mSid = sid;
		mContext = GridLibrary.getAppContext();
	}

	/**
	 * Checks run in order: an invalid sid returns silently, while a missing network or an active
	 * protect time is reported before returning.
	 */
	public void refresh(){
		if (mSid == 0) {
			if (DEBUG) {
				DebugLog.debug(TAG, "sid=0,sid不合法，不进行数据请求");
			}
			return;
		} else if (!AppLauncher.isNetworkAvailable(mContext)) {
			if (DEBUG) {
				DebugLog.debug(TAG, "sid " + mSid + " 网络不可用，请求失败");
			}
			GridPastaReportHelper.reportFailReson(1000, "g_r_f_n_n");
			return;
		} else if(!checkTime(mContext, mSid)) {
			if (DEBUG) {
				DebugLog.debug(TAG, "sid " + mSid + " protect time");
			}
			GridPastaReportHelper.reportFailReson(1000, "g_r_f_p_t");
			return;
		} else {
			if(!isRefreshing) {
				AdFetcher.getInstance(mContext).fetchAds(mSid, DEFAULT_PN, mCallback);
				// Recorded right after the fetch is started, whatever its outcome.
				GridPreferences.setLatestRequestTime(mContext, mSid, System.currentTimeMillis());
			} else {
				if (DEBUG) {
					DebugLog.debug(TAG, "sid " + mSid + " 正在请求数据...");
				}
			}
		}
	}
	
	/**
	 * Clears both the stored cloud copy and the in-memory list, so getRecommendList() has nothing
	 * to reload until a new success stores data.
	 */
	public void cleanData() {
		if (mAdList != null) {
			synchronized (mAdList) {
				GridPrefs.setCloudAdData(mContext, mSid, "");
				mAdList.clear();
			}
		}
	}
	
   final void addRequestFailTimes(){
	   synchronized (failTimesLock) {	
	       requesetFailTimes ++;
	       // Equality means the fail time is written only on the third consecutive failure; with a
	       // limit of 3, failures one, two and four write nothing.
	       if(requesetFailTimes == requesetLimit){
	    	   GridPreferences.setLatestFailClientTime(mContext, mSid, System.currentTimeMillis());
	    	   if (DEBUG){
	    		   DebugLog.debug(TAG, "记录了请求的时间--");
	    	   }
	       }
	   }
   }
   
   final void resetRequesFailTimes(){
	   synchronized (failTimesLock) {
		   requesetFailTimes = 0;   
	   }
   }
	
	/**
	 * Returns true once the protect time has passed since the last success; with a protect time of
	 * 2 hours, a fetch is allowed after 7,200,000 ms.
	 */
	private boolean checkTime(Context context, int sid){
		long prevTime = GridPreferences.getLatestSuccessClientTime(context, sid);
		long currentTime = System.currentTimeMillis();
		int weakTime = GridConfigHelp.getProtectTime();
		if (DebugLog.isEnabled()) {
			DebugLog.debug("SDKGrid", "protect time :"+weakTime +"  hours");
		}
		if(currentTime-prevTime >= 1000 * 60 * 60 * weakTime){
			return true;
		}
		return false;
	}
	
	public List<AdData> getRecommendList() {
		synchronized (mAdList) {
			// Only an empty list is filled, so a list already loaded by a fetch or an earlier read
			// is returned unchanged.
			if (mAdList.size() == 0) { // 说明还没有请求网络
					if (!checkTime(mContext, mSid)) {
						if (DEBUG) {
							DebugLog.debug(TAG, "保护时间内，读取缓存。。。。。");
						}
						try {
							if (mContext == null) {
								mContext = GridLibrary.getAppContext();
							}
							String listString = GridPrefs.getCloudAdData(mContext, mSid);
							String license = LicenseProvider.getInstance(mContext).getLicense();
							// The stored string is parsed only if it is non-empty and contains
							// "list"; a JSONException is printed and leaves the list empty.
							if (!TextUtils.isEmpty(listString) && listString.contains("list")) {
								JSONObject jsonObject = new JSONObject(listString);
								AdList response = new AdList( license, jsonObject, TAG);
								mAdList.addAll(response.ads);
								if (DEBUG) {
									DebugLog.debug(TAG, "保护时间内，成功读取缓存。。。");
								}
							}else {
								if (DEBUG) {
									DebugLog.debug(TAG, "保护时间内，读取缓存失败。。。");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}else {
						if (DEBUG) {
							DebugLog.debug(TAG, "未在保护时间内，不读取缓存");
						}
					}
					
				}
			// Returns the same list object that onSuccess and cleanData clear and refill, not a
			// copy.
			return mAdList;
		}
	}

}
