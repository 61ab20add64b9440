package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.entity.AdModel;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pages of in-house ads of a placement from the ad server.
 */
public class ToolCacheManager {
    private static ToolCacheManager sInstance;
    private final Context mContext;

    private ToolCacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ToolCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToolCacheManager(context);
        }
        return sInstance;
    }

    static String buildUrl(int sid, int page, int ps) {
        return DuAdNetwork.getServerUrl() + "/adunion/slot/getDlAd?sid=" + sid + "&pn=" + page + "&ps=" + ps
                + "&pkg=" + (DuAdNetwork.getInstance() == null ? "" : DuAdNetwork.getInstance().getContext().getPackageName());
    }

    /** Loads page {@code page} ({@code ps} ads) on a worker thread; the callback gets the page or the failure. */
    public void getNativeOfferWall(final int sid, final int page, final ToolboxRestCallback<AdModel> callback, final int ps) {
        ToolboxThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                if (!Utils.checkNetWork(mContext)) {
                    callback.onFail(1000, "no network");
                    return;
                }
                ToolboxRequestHelper.get(toUrl(buildUrl(sid, page, ps)), new ToolboxRequestHelper.RestCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object content) {
                        JSONObject json = ((ToolboxRequestHelper.JsonResponse) content).response;
                        if (statusCode != HttpURLConnection.HTTP_OK || json == null) {
                            callback.onFail(statusCode, "no ads");
                            return;
                        }
                        callback.onSuccess(statusCode, new AdModel(null, sid, "native", json, System.currentTimeMillis()));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }, 0);
            }
        });
    }

    private static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (java.net.MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }
}
