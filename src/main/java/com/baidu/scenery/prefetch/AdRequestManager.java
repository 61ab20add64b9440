/*
 * Fetches ad data for the scenery feature and keeps it in an in-memory map filled from
 * AdList.adsById, behind a lazily created singleton. requestAds passes through a chain of gates
 * before calling the fetcher with the shared listener: network, a nonzero sid, the refresh
 * interval when cached JSON exists, an error limit, a two-minute gap and an in-flight flag. The
 * listener's callbacks set the requesting and failure flags, replace the map on success and count
 * errors on failure. getAd fills an empty map from the cached JSON before looking up a package.
 */
package com.baidu.scenery.prefetch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.download.AdLoadListener;
import com.baidu.grid.request.AdFetcher;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.helper.SceneryLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestManager {
  public static final boolean debug = SceneryLog.isEnabled();
  private static volatile AdRequestManager instance = null;
  Map<String, AdData> adCache = new HashMap<String, AdData>();
  volatile boolean requesting = false;
  /**
   * Cleared on success; while true, requestAds skips the refresh-interval gate.
   */
  volatile boolean requestFailed = false; //请求是否失败过
  /**
   * Guarded by countLock; reaching maxErrorCount stamps the error-limit time used by requestAds.
   */
  private int errorCount = 0;
  private int maxErrorCount = 3;
  private Object countLock = new Object();
  private AdLoadListener listener = new AdLoadListener() {

    @Override
    public void onStart() {
      // requestAds refuses to start another fetch while this flag is true.
      requesting = true;
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "开始请求数据");
      }
    }

    @Override
    public void onSuccess(int sid, AdList adList) {
      requesting = false;
      requestFailed = false;
      resetErrorCount();
      // The map is cleared and refilled under its own lock, so getAd never reads a half-filled
      // map.
      synchronized (adCache) {
        adCache.clear();
        adCache.putAll(adList.adsById);
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "请求成功: 一共 " + adCache.size() + " 条广告");
          int index = 0;
          for (String pkg : adCache.keySet()) {
            SceneryLog.debug("SceneryAdRequestManager", "index:" + (index++) + " pkg :" + pkg +
                    ", data :\n" + adCache.get(pkg));
          }
        }
      }
    }

    @Override
    public void onError(int errorCode, String msg) {
      requesting = false;
      requestFailed = true;
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "请求失败， msg = " + msg);
      }
      // Counts toward the three-failure limit that pauses fetching for an hour.
      onRequestError();
    }
  };
  private Context context = SceneryConfig.getContext();

  /**
   * Double-checked locking; the volatile field keeps other threads from seeing a partly built
   * instance.
   */
  public static AdRequestManager getInstance() {
    if (instance == null) {
      synchronized (AdRequestManager.class) {
        if (instance == null) {
          instance = new AdRequestManager();
        }

      }
    }
    return instance;
  }

  private AdRequestManager() {

  }

  public void requestAds() {
    if (!AppLauncher.isNetworkAvailable(context)) {
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "网络不可用，请求失败");
      }
      return;
    }
    int sid = SceneryConfig.getSid();
    if (sid == 0) {
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "sid=0 未初始化，不请求");
      }
      return;
    }

    //如果上次没有失败，并且仍在保护时间内
    if (!TextUtils.isEmpty(DispatchHelper.getCachedAdJson(context))) {//判断本地数据是否存在
      if (!requestFailed && !isRefreshDue()) {
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "保护时间：" + DispatchHelper.getRefreshIntervalHours(context)
                  + " 小时内成功拉取过数据，不做拉取");
        }
        return;
      }
    } else {
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "本地没有数据： 不检查保护时间，立即拉取，");
      }
    }

    // If the limit was stamped 30 minutes ago, the elapsed 1,800,000 ms is at most 3,600,000, so
    // it returns; after an hour the count resets and fetching resumes.
    if (getErrorCount() >= maxErrorCount) {
      if (System.currentTimeMillis() - DispatchHelper.getErrorLimitTime(SceneryConfig.getContext()) <= 3600000) {
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "错误请求次数超过三次，并且在一个小时之内，不进行拉取");
        }
        return;
      } else {
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "错误请求次数超过三次，但已经超过一个小时，可以进行拉取");
        }
      }
      resetErrorCount();
    }
    // The gap is 120,000 ms, measured from the last call to fetchAds whatever its outcome, not
    // from the last success.
    long time = System.currentTimeMillis() - DispatchHelper.getLastRequestTime(context);
    if (time < 2 * 60 * 1000) {
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "距离上次广告拉取没超过2分钟");
      }
      return;
    }

    if (requesting) {
      if (debug) {
        SceneryLog.debug("SceneryAdRequestManager", "正在请求数据...");
      }
      return;
    }

    AdFetcher.getInstance(context).fetchAds(SceneryConfig.getSid(), 1, listener);
    DispatchHelper.setLastRequestTime(context, System.currentTimeMillis());
  }

  private int getErrorCount() {
    synchronized (countLock) {
      return errorCount;
    }
  }

  /**
   * Only the step to exactly maxErrorCount records the time, so later failures do not push the
   * one-hour window forward.
   */
  final void onRequestError() {
    synchronized (countLock) {
      errorCount++;
      if (errorCount == maxErrorCount) {
        DispatchHelper.setErrorLimitTime(SceneryConfig.getContext(), System.currentTimeMillis());
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "记录了请求的时间--");
        }
      }
    }
  }

  final void resetErrorCount() {
    synchronized (countLock) {
      errorCount = 0;
    }
  }

  /**
   * Lazily fills an empty map from the cached JSON; it returns null when the package is absent or
   * the cache cannot be parsed.
   */
  public AdData getAd(String pkgName) {
    synchronized (adCache) {
      if (adCache.size() == 0) {
        if (debug) {
          SceneryLog.debug("SceneryAdRequestManager", "场景化 读取缓存。。。。。");
        }
        try {
          String json = DispatchHelper.getCachedAdJson(context);
          String appId = ReportSdk.getInstance(context).getAppKey();
          // Text without "list" is not parsed; a JSONException is printed and leaves the map
          // empty.
          if (!TextUtils.isEmpty(json) && json.contains("list")) {
            JSONObject jo = new JSONObject(json);
            AdList receivedAds = new AdList(appId, jo, "SceneryAdRequestManager");
            adCache.putAll(receivedAds.adsById);

            if (debug) {
              SceneryLog.debug("SceneryAdRequestManager", "场景化 成功读取缓存。。。");
            }
          } else {
            if (debug) {
              SceneryLog.debug("SceneryAdRequestManager", "场景化 读取缓存失败。。。");
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return adCache.get(pkgName);
    }
  }

  private boolean isRefreshDue() {
    long lastTime = DispatchHelper.getLastSuccessTime(context);

    // With a 6-hour interval the threshold is 21,600,000 ms since the last success.
    return System.currentTimeMillis() - lastTime >= 3600000 * DispatchHelper.getRefreshIntervalHours(context);
  }

  public boolean isRequestFailed() {
    return requestFailed;
  }

}
