/*
 * Loads and shows one full-screen native ad at a time through a process-wide singleton, and
 * reports each outcome as a JSON event. load first runs the canLoad gates and, if they pass, tears
 * down the previous ad and starts an asynchronous load whose listener stores the ad data and its
 * source. show registers the stored ad only if no rejected load is pending, the controller isn't
 * paused, and the ad's channel type is one of three accepted values. Dismissing a shown ad
 * destroys it. pause marks the controller so that a load finishing afterwards is discarded and
 * reported.
 */
package com.duapps.popup;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ScenePrefs;
import com.duapps.utils.DebugLog;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载和显示插屏大图
 */
public class ProcFullAdController {
    private static final String TAG = "ProcFullAdController";
    /**
     * PK is the report field that holds the ad source, and CK is the event key shared by click and
     * show reports; failures use a separate key.
     */
    private static final String PK = "pasck";
    private static final String CK = "pask";
    private static ProcFullAdController instance;
    /**
     * source and adData are written together in onAdLoaded and read by show; a non-null adData
     * means an ad is ready to show.
     */
    String source;
    NativeAd adData;
    private DuNativeAd nativeAd;
    private Context context;
    boolean paused = false;
    private boolean loadPending = false;

    private ProcFullAdController() {
        context = SceneSdk.getContext();
    }

    /**
     * Creates the single instance on first call under the class lock; its context is captured once
     * from SceneSdk.getContext() at that moment.
     */
    public static ProcFullAdController getInstance() {
        if (instance == null) {
            synchronized (ProcFullAdController.class) {
                if (instance == null) {
                    instance = new ProcFullAdController();
                }
            }
        }
        return instance;
    }

    /**
     * A rejected load sets loadPending, which blocks show until a later accepted load or destroy
     * clears it.
     */
    public void load() {
        if (!canLoad()) {
            loadPending = true;
            return;
        }
        loadPending = false;
        // Each load destroys the previous nativeAd before replacing it.
        destroy();
        // destroy resets paused only when an ad exists, so it is cleared here too, or an earlier
        // pause with no ad would discard this load.
        paused = false;
        nativeAd = new DuNativeAd(context, CardPageInfo.PROC_FULL.getPlacementId());
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "proc ad loaded");
                }
                // A load that completes after pause is reported as pasf6 and torn down, so show
                // never sees it.
                if (paused) {
                    reportFailure("pasf6");
                    destroy();
                    return;
                }
                NativeAd nativeAdData = ad.getDuAdData();
                // When no ad data comes back, nothing is stored and show has no ad to display for
                // this load.
                if (nativeAdData != null) {
                    source = ad.getSource();
                    adData = nativeAdData;
                }
            }

            @Override
            public void onError(DuNativeAd ad, AdError error) {
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "proc ad err == " + error.getErrorMessage());
                }
                reportFailure("pasf2");
            }

            @Override
            public void onClick(DuNativeAd ad) {
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "proc ad clicked");
                }
            }
        });
        nativeAd.load();
    }

    public boolean show() {
        // Only channel types 16, 14 and 17 are shown; an ad of any other type stays stored but is
        // never registered.
        if (!loadPending && adData != null && !paused && (adData
                .getAdChannelType() == 16
                || adData.getAdChannelType() == 14
                || adData.getAdChannelType() == 17)) {
            try {
                // Source as it was when the ad was shown
                final String clickSource = source;
                adData.setMobulaAdListener(new DuAdDataCallBack() {
                    @Override
                    public void onAdLoaded(NativeAd ad) {
                    }

                    @Override
                    public void onAdError(AdError error) {
                    }

                    @Override
                    public void onAdClick() {
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug(TAG, "Insert Ad onClick");
                        }
                        reportClick(clickSource);
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal clears adData through destroy, so the same ad can't be shown
                        // twice and a new load is needed.
                        destroy();
                    }
                });
                // A NullPointerException thrown here or in the next two calls is caught below, so
                // show returns false; steps already done are not undone.
                adData.registerViewForInteraction(null);
                ScenePrefs.recordProcessAdShow(context);
                reportShow(adData.getAdSource());
                return true;
            } catch (NullPointerException npe) {
                DebugLog.debug(TAG, npe.toString());
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each reporting its own reason:
     * pasf4 switch off, pasf1 no network, pasf5 protected, pasf3 limit reached.
     */
    private boolean canLoad() {
        if (!ScenePrefs.shouldShowProcessAd(context)) {
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "proc ad switch false");
            }
            reportFailure("pasf4");
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "proc ad network unavailable");
            }
            reportFailure("pasf1");
            return false;
        }

        if (ScenePrefs.isProcessAdProtected(context)) {
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "proc ad protect");
            }
            reportFailure("pasf5");
            return false;
        }
        if (ScenePrefs.isProcessAdLimitReached(context)) {
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "proc ad limit");
            }
            reportFailure("pasf3");
            return false;
        }
        return true;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Acts only when nativeAd exists; otherwise paused and loadPending are left unchanged.
     */
    public void destroy() {
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "proc ad destroy");
        }
        if (nativeAd != null) {
            nativeAd.setMobulaAdListener(null);
            nativeAd.destroy();
            adData = null;
            nativeAd = null;
            paused = false;
            loadPending = false;
        }
    }

    /**
     * Click and show reports differ only in the patck value; a null source is left out of the
     * JSON, since JSONObject.put with a null value removes the key.
     */
    static void reportClick(String pageChannel) {
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "source: " + pageChannel);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("patck", "patc");
            data.put(PK, pageChannel);
            data.put("paock", "paosr");
            ReportManager.getInstance(SceneSdk.getContext()).report(CK, data);
        } catch (JSONException ex) {
            DebugLog.error(TAG, "PopupAd click report Exception: ", ex);
        }
    }

    private static void reportShow(String pageChannel) {
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "source: " + pageChannel);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("patck", "pats");
            data.put(PK, pageChannel);
            data.put("paock", "paosr");
            ReportManager.getInstance(SceneSdk.getContext()).report(CK, data);
        } catch (JSONException ex) {
            DebugLog.error(TAG, "PopupAd show report Exception: ", ex);
        }
    }

    /**
     * Failure events carry only the reason code and the shared paock value.
     */
    static void reportFailure(String reason) {
        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "reason: " + reason);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("pafck", reason);
            data.put("paock", "paosr");
            ReportManager.getInstance(SceneSdk.getContext()).report("pafk", data);
        } catch (JSONException ex) {
            DebugLog.error(TAG, "PopupAd Failed report Exception: ", ex);
        }
    }
}
