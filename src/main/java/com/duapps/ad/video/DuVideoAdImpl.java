package com.duapps.ad.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.duapps.ad.AdError;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.ToolboxRequestHelper;
import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.video.entity.VideoAdData;
import com.duapps.ad.video.internal.DuVideoAdSDK;
import com.duapps.ad.video.internal.ImageLoaderHelper;
import com.duapps.ad.video.utils.DownloadHelper;
import com.duapps.ad.video.utils.SimpleEventBus;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video ad of one placement. load() asks the ad server (DuAdNetwork.getServerUrl(), set by
 * the "duapps.ad.server" setting) for the placement's video ad, answered as
 * {"sId", "logId", "list":[{"ads":[{.., "videoUrl", "keyMillis"}]}]}, and downloads its video
 * into the cache: the ad is playable once the video is there. Without an ad server or an ad the
 * listeners hear "no fill". playAd starts {@link VideoFullScreenActivity}, and the screen's events
 * on SimpleEventBus (RVS start, RVE watched to the end, RVC click, RAD closed) reach the listeners.
 */
class DuVideoAdImpl implements DuVideoAd, SimpleEventBus.Subscriber {
    private static final String TAG = "DuVideoAdImpl";

    private final Context mContext;
    private final int mPid;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<DuVideoAdListener> mListeners = new CopyOnWriteArrayList<DuVideoAdListener>();
    private volatile VideoAdData mAdData;
    private volatile boolean mLoading;
    /** The ad on screen, and what its viewer did with it. */
    private volatile VideoAdData mPlaying;
    private volatile boolean mCompleted;
    private volatile boolean mClicked;

    DuVideoAdImpl(Context context, int placementId) {
        mContext = context;
        mPid = placementId;
        DownloadHelper.getInstance().init(context);
        if (!ImageLoaderHelper.getInstance().isInited()) {
            ImageLoaderHelper.initImageLoader(context);
        }
        SimpleEventBus.instance.register(SimpleEventBus.INDEX_VIDEO_EVENT, this);
    }

    @Override
    public void addListener(DuVideoAdListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void setListener(DuVideoAdListener listener) {
        mListeners.clear();
        addListener(listener);
    }

    @Override
    public void removeListener(DuVideoAdListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearListener() {
        mListeners.clear();
    }

    @Override
    public boolean isAdPlayable() {
        VideoAdData ad = mAdData;
        return ad != null && ad.isValid() && DownloadHelper.getInstance().getCachedFile(ad.getVideoResCacheKey()) != null;
    }

    @Override
    public void load() {
        if (isAdPlayable()) {
            tell(Event.PLAYABLE, null);
            return;
        }
        synchronized (this) {
            if (mLoading) {
                return;
            }
            mLoading = true;
        }
        ToolboxThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoAdData ad = fetch();
                    DownloadHelper.getInstance().download(ad.videoUrl, ad.getVideoResCacheKey());
                    mAdData = ad;
                    tell(Event.PLAYABLE, null);
                } catch (Exception e) {
                    DuVideoAdSDK.log(TAG, "no video ad for " + mPid + ": " + e);
                    tell(Event.ERROR, null);
                } finally {
                    mLoading = false;
                }
            }
        });
    }

    private VideoAdData fetch() throws Exception {
        String url = DuAdNetwork.getServerUrl() + "/adunion/slot/getVideoAd?sid=" + mPid + "&pkg=" + mContext.getPackageName();
        HttpResponse response = ToolboxRequestHelper.executeGetRequest(new URL(url), null, false);
        if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + response.getStatusLine().getStatusCode());
        }
        JSONObject json = new JSONObject(ToolboxRequestHelper.toJSONString(response));
        JSONArray pages = json.optJSONArray("list");
        JSONObject page = pages == null ? null : pages.optJSONObject(0);
        JSONArray ads = page == null ? null : page.optJSONArray("ads");
        JSONObject first = ads == null ? null : ads.optJSONObject(0);
        VideoAdData ad = first == null ? null : VideoAdData.fromJson(first);
        if (ad == null || TextUtils.isEmpty(ad.videoUrl)) {
            throw new IllegalStateException("no ad");
        }
        ad.sid = mPid;
        ad.sType = "video";
        ad.logId = json.optString("logId");
        ad.ts = System.currentTimeMillis();
        return ad;
    }

    /** Shows the loaded ad (once); without one the listeners hear "no fill". */
    @Override
    public void playAd(Activity activity) {
        VideoAdData ad = mAdData;
        if (!isAdPlayable()) {
            tell(Event.ERROR, null);
            return;
        }
        mAdData = null;
        mCompleted = false;
        mClicked = false;
        mPlaying = ad;
        Intent intent = new Intent(activity, VideoFullScreenActivity.class);
        intent.putExtra(VideoFullScreenActivity.AD_DATA, ad);
        intent.putExtra(VideoFullScreenActivity.UNIQUE_ID, mPid + "_" + ad.id);
        activity.startActivity(intent);
    }

    @Override
    public void onEvent(int eventType, String msg, Object data) {
        VideoAdData playing = mPlaying;
        if (playing == null || !playing.equals(data)) {
            return;
        }
        if ("RVS".equals(msg)) {
            tell(Event.START, null);
        } else if ("RVE".equals(msg)) {
            mCompleted = true;
        } else if ("RVC".equals(msg)) {
            mClicked = true;
        } else if ("RAD".equals(msg)) {
            mPlaying = null;
            tell(Event.END, new AdResult(mCompleted, mClicked));
        }
    }

    private enum Event { PLAYABLE, ERROR, START, END }

    /** Tells the listeners on the main thread. */
    private void tell(final Event event, final AdResult result) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (DuVideoAdListener l : mListeners) {
                    switch (event) {
                        case PLAYABLE:
                            l.onAdPlayable();
                            break;
                        case ERROR:
                            l.onAdError(AdError.NO_FILL);
                            break;
                        case START:
                            l.onAdStart();
                            break;
                        default:
                            l.onAdEnd(result);
                    }
                }
            }
        });
    }
}
