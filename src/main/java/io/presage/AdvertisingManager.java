/*
 * Drives an ad SDK's requests to its ad server and turns their outcomes into callbacks for the
 * app's listeners. The public entry points check that SdkManager reports a started SDK, do their
 * network work off the calling thread, and route answers to AdDisplayer, the local campaign cache
 * or a notify method. Loading, showing and canShow share one sync path: requestAdSync fetches or
 * reuses the last response, prepareAdSyncResponse points cached campaigns at local files, and
 * precacheAds starts downloads. adHandler and eulaHandler are single slots that each call
 * overwrites; callbacks, except the not-started one in loadAds, are posted to the main thread and
 * reread the slot there.
 */
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import network.SceneManager;

import io.presage.ad.AdDisplayer;
import io.presage.ad.AdSync;
import io.presage.ads.AdSettings;
import io.presage.core.CampaignFiles;
import io.presage.core.ResponseCallback;
import io.presage.core.SdkManager;
import io.presage.helper.DeviceChecker;
import io.presage.helper.Profig;
import io.presage.listener.AdEventListener;
import io.presage.util.AdErrors;
import io.presage.util.BackgroundExecutor;
import io.presage.util.CacheLogger;
import io.presage.util.CampaignCache;
import io.presage.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IEulaHandler and AdEventListener for its own AdDisplayer, so display events come
 * back through the on* overrides near the end and are re-posted to the app's listeners.
 */
public class AdvertisingManager implements IEulaHandler, AdEventListener {

    /**
     * Set from getApplicationContext in the constructor; used for AdDisplayer, CampaignCache,
     * precaching, device checks and the UPDATE_PROFIG broadcast.
     */
    Context context;

    /**
     * Cached pool that runs the ad requests; every place that uses it checks it for null first,
     * including CanShowTask.
     */
    ExecutorService executor;

    /**
     * Names pool threads "Advertising #1", "Advertising #2" and so on; the counter is atomic
     * because threads can be created from whichever thread calls execute.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Advertising #" + counter.getAndIncrement());
        }
    };

    /**
     * Main-looper Handler through which the listener callbacks are delivered, so listeners run on
     * the UI thread whatever thread the request finished on.
     */
    private Handler mainHandler;

    public final static String TAG = AdvertisingManager.class.getSimpleName();

    /**
     * Records load, show, canShow and ad-sync events; handed out through getCacheLogger.
     */
    CacheLogger cacheLogger = new CacheLogger();

    public CacheLogger getCacheLogger() {
        return cacheLogger;
    }

    /**
     * Millisecond timestamps, oldest first, recorded by checkShowLimit, which loadAds calls.
     */
    private LinkedList<Long> showTimes;
    /**
     * Millisecond timestamps, oldest first, recorded by checkLoadLimit, which showAd calls, and
     * read by isLoadLimited for canShow.
     */
    private LinkedList<Long> loadTimes;
    /**
     * Count sent as ads_to_precache; set by loadAds, and replaced by the SDK default in
     * requestAdSync while it is still 0.
     */
    private int adsToPrecache;
    /**
     * Optional campaign id sent as campaign_to_load; requestAdSync clears it after building each
     * network request, so it is sent at most once.
     */
    private String campaignToLoad;

    /**
     * AdSync parsed from the latest network ad-sync response; supplies campaign data for URL
     * rewriting, precaching, saving the campaign list and canShow's file checks.
     */
    AdSync adSyncCache;
    /**
     * Wall-clock millisecond time at which the last network ad sync started; with lastSyncResponse
     * it decides whether requestAdSync may reuse the previous answer.
     */
    private long lastSyncTime;
    /**
     * Prepared form of the latest ad-sync response, with cached campaigns' URLs rewritten to local
     * files; CanShowTask reads it directly.
     */
    JSONObject lastSyncResponse;

    /**
     * Local campaign store: which campaign ids are cached, where their files are, and the saved
     * campaign list.
     */
    CampaignCache campaignCache;

    /**
     * Single listener slot for ad callbacks; each serveAd, loadAds or showAd call replaces it, so
     * results of earlier requests still running reach only the latest listener.
     */
    IADHandler adHandler;
    /**
     * Single listener slot for EULA callbacks, set only by checkEula.
     */
    IEulaHandler eulaHandler;
    AdDisplayer adDisplayer;

    /**
     * Only sets up state; no network work happens until an entry point is called. AdDisplayer gets
     * this object as its event listener, and both throttle lists start empty, so the first load
     * and the first show are never refused.
     */
    public AdvertisingManager(Context context, Profig profig) {
        this.context = context.getApplicationContext();
        this.executor = Executors.newCachedThreadPool(threadFactory);
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.adDisplayer = new AdDisplayer(this.context, SdkManager.getInstance()
                .getNetworkClient(), profig, "ad", this,
                AdSettings.fromContext(this.context));
        this.campaignCache = new CampaignCache(this.context);
        this.showTimes = new LinkedList<>();
        this.loadTimes = new LinkedList<>();
        this.adsToPrecache = 0;
        this.campaignToLoad = null;
    }

    /**
     * Requests one interstitial straight from the ad_to_serve endpoint, outside the ad-sync and
     * precache path, and displays it if the server answers with an ad. Each failure, a not-started
     * SDK included, reports onAdNotAvailable with code 1, except a noad answer, which passes on
     * its own status.
     */
    public void serveAd(IADHandler listener) {
        adHandler = listener;
        if (SdkManager.getInstance().isStarted() && executor != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // The base request comes from the shared request builder; only its content
                    // field is filled in here.
                    JSONObject adToServe = SdkManager.getInstance().getNetworkClient()
                            .getRequestBuilder().buildBaseRequest();
                    JSONObject interstitial = new JSONObject();
                    try {
                        interstitial.put("type", "interstitial");
                        adToServe.put("content", interstitial);
                    } catch (JSONException e) {
                        notifyAdNotAvailable(1);
                        Logger.error("PresageAdvertising", "adToServe", e);
                        return;
                    }

                    String cmsUrl = SdkManager.getInstance()
                            .getNetworkClient().getUrl("ad_to_serve");

                    SceneManager manager = SdkManager.getInstance()
                            .getNetworkClient().getRequestBuilder().getSceneManager();

                    // The shared client's timeout is set to the SDK timeout just before posting.
                    SdkManager.getInstance().getNetworkClient()
                            .setTimeout(SdkManager.getInstance().getTimeout());
                    SdkManager
                            .getInstance()
                            .getNetworkClient()
                            .postAsync(cmsUrl, manager, 1, adToServe.toString(),
                                    new ResponseCallback() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonResponse = new JSONObject(
                                                        response);

                                                // Only the first key the iterator returns decides
                                                // the case: ad displays the response, noad reports
                                                // its integer status, anything else reports code 1.
                                                // An empty object makes next() throw, and the catch
                                                // below turns that into code 1.
                                                if (jsonResponse.keys().next()
                                                        .equals("ad")) {
                                                    adDisplayer
                                                            .display(jsonResponse);
                                                } else if (jsonResponse.keys()
                                                        .next().equals("noad")) {
                                                    int status = jsonResponse
                                                            .getInt("noad");
                                                    notifyAdNotAvailable(status);
                                                } else {
                                                    notifyAdNotAvailable(1);
                                                }
                                            } catch (Exception e) {
                                                Logger
                                                        .error("PresageAdvertising",
                                                                "adToServe onResponseReceived",
                                                                e);
                                                notifyAdNotAvailable(1);
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode,
                                                             String errorMessage) {
                                            // Network failures are not told apart; the error code
                                            // and message are dropped and code 1 is reported.
                                            notifyAdNotAvailable(1);
                                        }
                                    }, null);
                }
            });
        } else {
            notifyAdNotAvailable(1);
        }
    }

    /**
     * Asks the launch endpoint for a EULA and, when the answer's first key is ad, lets AdDisplayer
     * show it, passing this object as the IEulaHandler to report back to. Other answers, network
     * errors, parse failures and a not-started SDK give onEulaNotFound.
     */
    public void checkEula(IEulaHandler listener) {
        eulaHandler = listener;
        if (SdkManager.getInstance().isStarted() && executor != null) {
            executor.execute(new Runnable() {

                public void run() {
                    JSONObject adToServe = SdkManager.getInstance().getNetworkClient()
                            .getRequestBuilder().buildBaseRequest();
                    JSONObject interstitial = new JSONObject();
                    try {
                        interstitial.put("type", "eula");
                        adToServe.put("content", interstitial);
                    } catch (JSONException e) {
                        notifyAdNotAvailable(1);
                        Logger.error(TAG, e.getMessage(), e);
                        return;
                    }

                    String cmsUrl = SdkManager.getInstance()
                            .getNetworkClient().getUrl("launch");

                    SceneManager manager = SdkManager.getInstance()
                            .getNetworkClient().getRequestBuilder().getSceneManager();

                    SdkManager.getInstance().getNetworkClient()
                            .setTimeout(SdkManager.getInstance().getTimeout());
                    SdkManager
                            .getInstance()
                            .getNetworkClient()
                            .postAsync(cmsUrl, manager, 1, adToServe.toString(),
                                    new ResponseCallback() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonResponse = new JSONObject(
                                                        response);

                                                // Same first-key test as serveAd; any other key,
                                                // noad included, counts as no EULA.
                                                if (jsonResponse.keys().next()
                                                        .equals("ad")) {
                                                    adDisplayer.displayEula(
                                                            jsonResponse,
                                                            AdvertisingManager.this);
                                                } else {
                                                    notifyEulaNotFound();
                                                }

                                            } catch (Exception e) {
                                                Logger
                                                        .error(TAG,
                                                                e.getMessage(),
                                                                e);
                                                notifyEulaNotFound();
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode,
                                                             String errorMessage) {
                                            notifyEulaNotFound();
                                        }
                                    }, null);
                }
            });
        } else {
            notifyEulaNotFound();
        }
    }

    /**
     * Posts an empty content object to the launch endpoint and ignores the answer; it runs on the
     * shared BackgroundExecutor rather than this class's pool, and does nothing when the SDK is
     * not started.
     */
    public void sendLaunch() {

        if (SdkManager.getInstance().isStarted()) {
            BackgroundExecutor.get().execute(new Runnable() {

                public void run() {
                    JSONObject adToServe = SdkManager.getInstance().getNetworkClient()
                            .getRequestBuilder().buildBaseRequest();
                    JSONObject interstitial = new JSONObject();
                    try {
                        adToServe.put("content", interstitial);
                    } catch (JSONException e) {
                        notifyAdNotAvailable(1);
                        Logger.error(TAG, e.getMessage(), e);
                        return;
                    }

                    String cmsUrl = SdkManager.getInstance()
                            .getNetworkClient().getUrl("launch");

                    SceneManager manager = SdkManager.getInstance()
                            .getNetworkClient().getRequestBuilder().getSceneManager();

                    SdkManager.getInstance().getNetworkClient()
                            .setTimeout(SdkManager.getInstance().getTimeout());
                    SdkManager
                            .getInstance()
                            .getNetworkClient()
                            .postAsync(cmsUrl, manager, 1, adToServe.toString(),
                                    new ResponseCallback() {

                                        // Both callbacks are empty, so this request gives the app
                                        // no result either way.
                                        @Override
                                        public void onResponse(String response) {
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMessage) {
                                        }
                                    }, null);
                }
            });
        }
    }

    /**
     * Reports EULA acceptance, with data_active set to yes, to the presage endpoint, but only when
     * the SDK's allowed-method list contains sendEulaAccepted. Failures are only logged; no
     * listener is notified.
     */
    public void acceptEula() {
        if (SdkManager.getInstance().isStarted() && executor != null) {
            if (!SdkManager.getInstance().getAllowedMethods()
                    .contains("sendEulaAccepted")) {
                Log.e("Presage",
                        "You can't use sendEulaAccepted method! Contact support if needed.");
                return;
            }

            executor.execute(new Runnable() {

                public void run() {
                    JSONObject adToServe = SdkManager.getInstance()
                            .getNetworkClient().getRequestBuilder().buildBaseRequest();
                    try {
                        JSONObject interstitial = new JSONObject();
                        interstitial.put("data_active", "yes");
                        adToServe.put("content", interstitial);
                    } catch (JSONException e) {
                        Log.e("Presage", "Error occurs when accepting EULA");
                        return;
                    }

                    if (adToServe == null) {
                        Log.e("Presage", "Error occurs when accepting EULA");
                        return;
                    }

                    String cmsUrl = SdkManager.getInstance()
                            .getNetworkClient().getUrl("presage");
                    SceneManager manager = SdkManager.getInstance()
                            .getNetworkClient().getRequestBuilder().getSceneManager();

                    // No timeout is set before this post, so the shared client keeps whatever
                    // value it last had.
                    SdkManager.getInstance().getNetworkClient()
                            .postAsync(cmsUrl, manager, 1, adToServe.toString(),
                                    new ResponseCallback() {
                                        public void onResponse(String response) {
                                            // On success, broadcasts the UPDATE_PROFIG action
                                            // through the app context, so any receiver registered
                                            // for that action is told.
                                            context.sendBroadcast(new Intent(
                                                    "io.presage.receiver.action.UPDATE_PROFIG"));
                                        }

                                        @Override
                                        public void onError(int errorCode,
                                                             String errorMessage) {
                                            Log.e("Presage",
                                                    "Error occurs when accepting EULA");
                                        }
                                    }, null);
                }
            });
        } else {
            Log.e("Presage", "Start first");
        }
    }

    // Sliding-window limiter: records the call unless the configured count
    // was already reached within the configured interval.
    private boolean checkShowLimit() {
        // Worked example with an interval of 60 s and a count of 3: calls at 0, 10 and 20 s are
        // recorded; a call at 30 s sees 3 entries within 60 s of the oldest and is refused without
        // being recorded; a call at 70 s finds the oldest entry 70 s old, drops it and records 70,
        // leaving 10, 20, 70.
        long currentTime = System.currentTimeMillis();

        // The interval is in seconds while the timestamps are in milliseconds, hence the factor of
        // 1000 below; both limits are read again on each call.
        long intervalLimitInSeconds = SdkManager.getInstance().getShowLimitInterval();
        int intervalLimitCount = SdkManager.getInstance().getShowLimitCount();

        boolean isShowLimited = false;
        // An empty list records the call without looking at the count, so even a count of 0 lets
        // one call through.
        if (showTimes.size() == 0) {
            showTimes.addLast(currentTime);
        } else {
            if ((currentTime - showTimes.getFirst()) < intervalLimitInSeconds * 1000L) {
                if (showTimes.size() >= intervalLimitCount) {
                    isShowLimited = true;
                } else {
                    showTimes.addLast(currentTime);
                }
            } else {
                // Dropping one entry and adding one keeps the size unchanged, and the list grows
                // only while below the count, so it never holds more than the count (or one, for a
                // count of 0).
                showTimes.pollFirst();
                showTimes.addLast(currentTime);
            }
        }

        return isShowLimited;
    }

    /**
     * Loads the SDK's default number of ads to precache through loadAds.
     */
    public void load(IADHandler listener) {
        loadAds(SdkManager.getInstance().getDefaultAdsToPrecache(), listener);
    }

    /**
     * Asks the ad-sync endpoint for ads and starts precaching them; onAdLoaded follows when
     * precaching succeeds. A count below 1 only logs a warning and gives no callback at all.
     */
    public void loadAds(int numberOfAds, IADHandler listener) {
        if (numberOfAds < 1) {
            Logger.warn(TAG, "load was called with adsToPrecache="
                    + numberOfAds + ". Must be > 0");
            return;
        }

        // Counts above the SDK maximum are clamped: a request for 8 with a maximum of 5 stores 5.
        adsToPrecache = numberOfAds > SdkManager.getInstance().getMaxAdsToPrecache() ? SdkManager.getInstance()
                .getMaxAdsToPrecache() : numberOfAds;

        // Stored after the count check, so a call with a count below 1 leaves the earlier listener
        // in place.
        adHandler = listener;

        if (SdkManager.getInstance().isStarted() && executor != null) {
            // Loads are throttled by the showTimes window; a refused call reports onAdError with
            // code 3 and sends no request.
            if (checkShowLimit()) {
                notifyAdError(3);
                return;
            }

            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A LOAD sync may reuse a recent response (see requestAdSync); passing
                        // true to precacheAds lets the download result drive onAdLoaded or
                        // onAdNotAvailable.
                        JSONObject ad = requestAdSync(AdSyncType.LOAD);
                        precacheAds(ad, true);
                        cacheLogger.log(new CacheLogger.Event(
                                CacheLogger.Action.LOAD));
                    } catch (Exception e) {
                        Logger.error("PresageAdvertising", "load", e);
                        // Network and JSON failures of the sync report onAdError with code 0.
                        notifyAdError(0);
                    }
                }
            });
        } else if (listener != null) {
            // This path calls the listener directly on the calling thread, not through the main
            // Handler, with code 1.
            listener.onAdNotAvailable(1, AdErrors.MESSAGES[1]);
        }
    }

    /**
     * Answers synchronously whether an ad can be shown now by running CanShowTask and waiting for
     * it up to the SDK timeout in seconds; interruption, task failure and timeout all count as
     * false. AsyncTask expects execute to be called from the main thread, and get then blocks that
     * thread for up to the timeout.
     */
    public boolean canShow() {
        boolean canShow;

        if (!SdkManager.getInstance().isStarted())
            return false;

        try {
            canShow = new CanShowTask(this)
                    .execute(
                            new Void[0]
                    )
                    .get(SdkManager.getInstance().getTimeout(),
                            TimeUnit.SECONDS);
            // Every outcome, the three failures included, is logged to cacheLogger as a canShow
            // event.
            cacheLogger.log(new CacheLogger.Event(canShow));

        } catch (InterruptedException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            canShow = false;
            cacheLogger.log(new CacheLogger.Event(false));
        } catch (ExecutionException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            canShow = false;
            cacheLogger.log(new CacheLogger.Event(false));
        } catch (TimeoutException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            canShow = false;
            cacheLogger.log(new CacheLogger.Event(false));
        }

        return canShow;
    }

    /**
     * Read-only form of checkLoadLimit for CanShowTask: it reports whether a show would be refused
     * now but never records or drops a timestamp. With an interval of 30 s and a count of 2,
     * entries at 0 and 10 s make a check at 20 s return true; at 35 s the oldest entry is 35 s
     * old, so it returns false although nothing is removed.
     */
    final synchronized boolean isLoadLimited() {

        long currentTime = System.currentTimeMillis();

        long intervalLimitInSeconds = SdkManager.getInstance().getLoadLimitInterval();
        int intervalLimitCount = SdkManager.getInstance().getLoadLimitCount();

        boolean isShowLimited = false;
        if (loadTimes.size() != 0) {
            if ((currentTime - loadTimes.getFirst()) < intervalLimitInSeconds * 1000L) {
                if (loadTimes.size() >= intervalLimitCount) {
                    isShowLimited = true;
                }
            }
        }
        return isShowLimited;
    }

    // Same sliding-window limiter as checkShowLimit, on the second set of limits.
    private synchronized boolean checkLoadLimit() {
        // Synchronized like isLoadLimited, so this check-and-record on loadTimes cannot interleave
        // with the read done on CanShowTask's background thread.
        long currentTime = System.currentTimeMillis();

        long intervalLimitInSeconds = SdkManager.getInstance().getLoadLimitInterval();
        int intervalLimitCount = SdkManager.getInstance().getLoadLimitCount();

        boolean isShowLimited = false;
        if (loadTimes.size() == 0) {
            loadTimes.addLast(currentTime);
        } else {
            if ((currentTime - loadTimes.getFirst()) < intervalLimitInSeconds * 1000L) {
                if (loadTimes.size() >= intervalLimitCount) {
                    isShowLimited = true;
                } else {
                    loadTimes.addLast(currentTime);
                }
            } else {
                loadTimes.pollFirst();
                loadTimes.addLast(currentTime);
            }
        }

        return isShowLimited;
    }

    /**
     * Gets a SHOW ad-sync response and displays it only if the first ad's campaign is already in
     * the local cache; otherwise reports onAdNotAvailable with code 1, while precaching still
     * starts for later calls.
     */
    public void showAd(IADHandler listener) {
        adHandler = listener;

        // A not-started SDK or a missing pool reports code 1 and stops before any throttling.
        if (!SdkManager.getInstance().isStarted() || executor == null) {
            if (listener != null)
                notifyAdNotAvailable(1);
            return;
        }

        // Shows are throttled by the loadTimes window, the same one canShow consults through
        // isLoadLimited; a refused call reports onAdError with code 3.
        if (checkLoadLimit()) {
            notifyAdError(3);
            return;
        }

        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject ad = requestAdSync(AdSyncType.SHOW);
                    // cached is decided before precacheAds is called, so it reflects the cache as
                    // it was before this sync's downloads start.
                    boolean cached = false;
                    // This uses ad, the response that requestAdSync has just returned.
                    if (ad.has("ad")
                            && ad.getJSONArray("ad").length() != 0
                            && ad.getJSONArray("ad")
                            .getJSONObject(0) != null
                            && ad.getJSONArray("ad")
                            .getJSONObject(0).getString("campaign_id") != null) {
                        // Only the first ad's campaign is checked; later entries in the ad array
                        // do not affect the decision.
                        cached = campaignCache.isCached(ad
                                .getJSONArray("ad").getJSONObject(0)
                                .getString("campaign_id"));
                    }
                    // false means precaching gives no load callback here.
                    precacheAds(ad, false);

                    if (cached) {
                        // The whole prepared response goes to AdDisplayer, with URLs of cached
                        // campaigns already pointing at local files.
                        showAdFromAdSync(ad);
                    } else {
                        notifyAdNotAvailable(1);
                    }
                } catch (Exception e) {
                    Logger.error("PresageAdvertising", "show", e);
                    // Failures of the sync or of the cache check report onAdError with code 0.
                    notifyAdError(0);
                } finally {
                    try {
                        // The SHOW event is logged whether the show succeeded, was unavailable or
                        // failed, and a logging failure only produces a warning.
                        cacheLogger.log(new CacheLogger.Event(
                                CacheLogger.Action.SHOW));
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "Error during CacheLogger Feature");
                    }
                }
            }
        });
    }

    /**
     * Returns the prepared ad-sync response, reusing the previous one while it is younger than the
     * SDK's ad-sync cache duration in seconds. With a duration of 30, a call 12 s after the last
     * network sync logs 12s ago and re-prepares lastSyncResponse, while a call 31 s after sends a
     * new request. A reused answer ignores adSyncType, so a LOAD answer may serve a SHOW.
     */
    private JSONObject requestAdSync(AdSyncType adSyncType)
            throws IOException, JSONException {

        JSONObject res;

        if (lastSyncResponse != null
                && (System.currentTimeMillis() - lastSyncTime) < SdkManager
                .getInstance().getAdSyncCacheDuration() * 1000L) {
            Logger.debug(TAG, "lastAdSyncCall was "
                    + ((System.currentTimeMillis() - lastSyncTime) / 1000)
                    + "s ago");
            // Re-preparing the reused answer rewrites URLs of campaigns cached since it was last
            // prepared, so reuse still picks up newly stored files.
            lastSyncResponse = prepareAdSyncResponse(lastSyncResponse
                    .toString());
            res = lastSyncResponse;
        } else {
            // The time is taken before the request is sent, so the reuse window counts from the
            // start of the request.
            lastSyncTime = System.currentTimeMillis();

            // adsToPrecache is still 0 when showAd or canShow sync before any loadAds call has set
            // it.
            if (adsToPrecache == 0) {
                adsToPrecache = SdkManager.getInstance().getDefaultAdsToPrecache();
            }

            JSONObject adSyncRequest = SdkManager.getInstance().getNetworkClient()
                    .getRequestBuilder().buildBaseRequest();
            JSONObject content = new JSONObject();
            content.put("ad_sync_type", adSyncType.toString());
            // cached carries the ids of every locally cached campaign, as an empty array when
            // there are none.
            content.put("cached", getCachedCampaigns());
            content.put("ads_to_precache", adsToPrecache);

            if (campaignToLoad != null) {
                content.put("campaign_to_load", campaignToLoad);
            }

            adSyncRequest.put("content", content);
            // Cleared right after being copied into the request, so campaign_to_load goes out with
            // one request only, whether or not that request succeeds.
            campaignToLoad = null;
            String adSyncUrl = SdkManager.getInstance().getNetworkClient().getUrl("ad_sync");

            SceneManager manager = SdkManager.getInstance().getNetworkClient().getRequestBuilder().getSceneManager();
            SdkManager.getInstance().getNetworkClient()
                    .setTimeout(SdkManager.getInstance().getTimeout());
            // Blocking post; it runs here only on the pool and on CanShowTask's background thread.
            String adSyncJSONResponse = SdkManager
                    .getInstance()
                    .getNetworkClient()
                    .post(adSyncUrl, manager, 1, adSyncRequest.toString())
                    .getBody().getContent();

            // prepareAdSyncResponse creates an AdSync only when none exists, so building one here
            // is what makes URL rewriting and precaching use this sync's campaigns.
            adSyncCache = new AdSync(adSyncJSONResponse);
            lastSyncResponse = prepareAdSyncResponse(adSyncJSONResponse);
            cacheLogger.onAdSync();
            res = lastSyncResponse;
        }
        return res;
    }

    /**
     * Parses the ad-sync text and, for each ad whose campaign is in the local cache, swaps the ad
     * for a copy whose file URLs point to the cached files. Every ad needs a non-empty
     * campaign_id; otherwise a JSONException aborts the whole preparation and callers report an
     * error.
     */
    private JSONObject prepareAdSyncResponse(String adSyncJSONResponse)
            throws JSONException {
        JSONObject adSyncResponse = new JSONObject(adSyncJSONResponse);

        // Both stores are created here if absent, so preparation also works before any network
        // sync has built an AdSync.
        if (campaignCache == null) {
            campaignCache = new CampaignCache(context);
        }
        if (adSyncCache == null) {
            adSyncCache = new AdSync(adSyncJSONResponse);
        }

        if (adSyncResponse.has("ad")
                && adSyncResponse.getJSONArray("ad").length() != 0) {
            JSONArray jadSyncResponse = adSyncResponse.getJSONArray("ad");
            for (int i = 0; i < jadSyncResponse.length(); ++i) {
                if (!jadSyncResponse.getJSONObject(i).has("campaign_id")) {
                    throw new JSONException(
                            "campaign_id key in ad object doesn't exist");
                }
                String campaignId = jadSyncResponse.getJSONObject(i).getString(
                        "campaign_id");
                if (campaignId.isEmpty()) {
                    throw new JSONException("campaign_id key is null");
                }
                // A null or empty result means the campaign has no cached folder yet, and the ad
                // keeps its remote URLs.
                String searchedCampaign = campaignCache.findCampaign(campaignId);

                if ((searchedCampaign != null) && (!searchedCampaign.isEmpty())) {
                    // Point the ad's remote resources at their locally cached copies
                    for (CampaignFiles.CampaignFile images : campaignCache
                            .resolveFiles(adSyncCache.getCampaign(campaignId),
                                    campaignId,
                                    searchedCampaign, false)) {
                        adSyncJSONResponse = adSyncJSONResponse.replace(
                                images.getUrl(),
                                "file://" + images.getDirectory() + File.separator
                                        + images.getFileName());
                    }
                    // Re-parsing is needed because the replacement works on the string, not on the
                    // JSON tree.
                    JSONObject replacedJSONResponse = new JSONObject(
                            adSyncJSONResponse);
                    // put with index i replaces that entry in place, so the order and number of
                    // ads stay the same.
                    adSyncResponse.getJSONArray("ad").put(i,
                            replacedJSONResponse.getJSONArray("ad")
                                    .getJSONObject(i));
                } else {
                    Logger.info("prepareAdSyncResponse", "The campaign "
                            + campaignId + " isn't in the cache folder yet");
                }
            }
        } else {
            Logger.warn(TAG, "ad key doesn't exist or is empty");
        }
        return adSyncResponse;
    }

    /**
     * Starts downloading files for the "cache" entries and saves the campaign list.
     * shouldNotifyRes controls the precache callbacks and the onAdNotAvailable of a missing or
     * empty "cache".
     */
    private void precacheAds(JSONObject adSyncResponse,
                             final boolean shouldNotifyRes) {
        // Any exception here, one from saveCampaigns included, reports onAdNotAvailable with code
        // 1 even when shouldNotifyRes is false.
        try {
            if (adSyncResponse != null
                    && adSyncResponse.has("cache")
                    && adSyncResponse.getJSONArray("cache").length() != 0) {
                // Downloads are driven by adSyncCache, the AdSync of the latest network sync; the
                // response passed in only decides whether any cache entries exist.
                adSyncCache.precache(context,
                        new AdSync.PrecacheListener() {
                            @Override
                            public void onSuccess() {
                                if (shouldNotifyRes) {
                                    notifyAdLoaded();
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (shouldNotifyRes) {
                                    notifyAdNotAvailable(1);
                                }
                            }
                        });
            } else if (shouldNotifyRes) {
                notifyAdNotAvailable(1);
            }
            // The campaign list of adSyncCache is saved whether or not the response had cache
            // entries.
            campaignCache.saveCampaigns(adSyncCache.getCampaigns());

        } catch (Exception e) {
            Logger.error("PresageAdvertising",
                    "precacheAdsFromAdSync", e);
            notifyAdNotAvailable(1);
        }
    }

    /**
     * Displays the whole response through AdDisplayer if it has at least one ad; a missing or
     * empty ad array reports code 1, and an exception during display reports onAdError with code
     * 0.
     */
    private void showAdFromAdSync(JSONObject adSyncResponse) {
        try {
            if (adSyncResponse.has("ad")
                    && adSyncResponse.getJSONArray("ad").length() != 0) {

                adDisplayer.display(adSyncResponse);

            } else {
                notifyAdNotAvailable(1);
            }
        } catch (Exception e) {
            Logger.error("PresageAdvertising",
                    "showAdFromAdSync", e);
            notifyAdError(0);
        }
    }

    /**
     * Copies the cached campaign ids into a JSONArray for the ad-sync request; no cached ids give
     * an empty array rather than a missing field.
     */
    private JSONArray getCachedCampaigns() {
        JSONArray campaignsId = new JSONArray();

        ArrayList<String> searchedCampaignsId = campaignCache
                .getCampaignIds();

        if (searchedCampaignsId.size() >= 1) {
            for (String campaignId : searchedCampaignsId) {
                campaignsId.put(campaignId);
            }
        }

        return campaignsId;
    }


    /**
     * Callbacks already posted to the main Handler read the slots when they run, so clearing here
     * also drops those still queued.
     */
    public void clearHandlers() {
        adHandler = null;
        eulaHandler = null;
    }

    /**
     * Posts only if a listener is set at post time, then reads it again when run. The original
     * code is passed on, while the message index falls back to 1 when the code lies outside
     * AdErrors.MESSAGES: with 4 messages, code 7 gives the listener 7 and MESSAGES[1].
     */
    private void notifyAdNotAvailable(final int error) {
        if (adHandler != null) {
            this.mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    int index;
                    if (error > AdErrors.MESSAGES.length - 1 || error < 0) {
                        index = 1;
                    } else {
                        index = error;
                    }
                    // Reading the field once into a local keeps the null check and the call on the
                    // same reference even if the field changes in between.
                    IADHandler handler = adHandler;
                    if (handler != null)
                        handler.onAdNotAvailable(error,
                                AdErrors.MESSAGES[index]);

                }
            });
        }
    }

    /**
     * mainHandler is always set by the constructor, so this posts every time and checks adHandler
     * only when run; any exception thrown by the listener itself is also caught and logged with
     * the same null message.
     */
    private void notifyAdAvailable() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adHandler != null)
                            adHandler.onAdAvailable();
                    } catch (Exception e) {
                        Logger
                                .warn(TAG, "mIADHandler was NULL (onAdAvailable)");
                    }
                }
            });
        }
    }

    /**
     * Package-visible and final; called from precacheAds' success callback when the load path
     * asked for notification.
     */
    final void notifyAdLoaded() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adHandler != null)
                            adHandler.onAdLoaded();
                    } catch (Exception e) {
                        Logger
                                .warn(TAG, "mIADHandler was NULL (onAdLoaded)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern as notifyAdAvailable; reached through onAdClosed from AdDisplayer's
     * events.
     */
    private void notifyAdClosed() {

        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adHandler != null)
                            adHandler.onAdClosed();
                    } catch (Exception e) {
                        Logger
                                .warn(TAG, "mIADHandler was NULL (onAdClosed)");
                    }
                }
            });
        }
    }

    /**
     * This checks adHandler before posting and again inside the runnable, so a clearHandlers call
     * in between drops the callback.
     */
    private void notifyAdClicked() {
        if (adHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IADHandler handler = adHandler;
                    if (handler != null)
                        handler.onAdClicked();
                }
            });
        }
    }

    /**
     * Same posting pattern as notifyAdAvailable, for onAdDisplayed.
     */
    private void notifyAdDisplayed() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (adHandler != null)
                            adHandler.onAdDisplayed();
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "mIADHandler was NULL (onAdDisplayed)");
                    }
                }
            });
        }
    }

    /**
     * Codes used in this class: 3 for a throttled load or show, 0 for an exception during a
     * request or display.
     */
    private void notifyAdError(final int errorCode) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adHandler != null)
                            adHandler.onAdError(errorCode);
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "mIADHandler was NULL (onAdError)");
                    }
                }
            });
        }
    }

    /**
     * EULA callbacks go to eulaHandler, which only checkEula sets and clearHandlers clears.
     */
    private void notifyEulaFound() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eulaHandler != null)
                            eulaHandler.onEulaFound();
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "mIEulaHandler was NULL (onEulaFound)");
                    }
                }
            });
        }
    }

    /**
     * Package-visible and final; used by checkEula for every failure and by onEulaNotFound.
     */
    final void notifyEulaNotFound() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eulaHandler != null)
                            eulaHandler.onEulaNotFound();
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "mIEulaHandler was NULL (onEulaNotFound)");
                    }
                }
            });
        }
    }

    /**
     * Same pattern as notifyEulaFound, for onEulaClosed.
     */
    private void notifyEulaClosed() {
        if (mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eulaHandler != null)
                            eulaHandler.onEulaClosed();
                    } catch (Exception e) {
                        Logger.warn(TAG,
                                "mIEulaHandler was NULL (onEulaClosed)");
                    }
                }
            });
        }
    }

    /**
     * These overrides receive AdDisplayer's events, since the constructor registers this object as
     * its listener, and re-post each one to the app's listener on the main thread.
     */
    @Override
    public void onAdAvailable() {
        notifyAdAvailable();
    }

    @Override
    public void onAdNotAvailable() {
        // A display-side not-available event always maps to code 1.
        notifyAdNotAvailable(1);
    }

    @Override
    public void onAdClosed() {
        this.notifyAdClosed();
    }

    @Override
    public void onAdClicked() {
        notifyAdClicked();
    }

    @Override
    public void onAdDisplayed() {
        notifyAdDisplayed();
    }

    @Override
    public void onEulaFound() {
        // EULA events arrive here when checkEula has passed this object to displayEula.
        notifyEulaFound();
    }

    @Override
    public void onEulaNotFound() {
        notifyEulaNotFound();
    }

    @Override
    public void onEulaClosed() {
        notifyEulaClosed();
    }

    /**
     * Background work behind canShow: refreshes the ad sync, queues precaching, then returns true
     * only if the show window is not full and every ad in lastSyncResponse has an id, a
     * campaign_id and all expected files in the local cache.
     */
    class CanShowTask extends AsyncTask<Void, Void, Boolean> {

        final AdvertisingManager owner;

        CanShowTask(AdvertisingManager manager) {
            owner = manager;
        }

        protected Boolean doInBackground(Void... params) {
            try {
                // A device that DeviceChecker rejects returns false before any network request.
                if (!DeviceChecker.canShowAd(owner.context)) {
                    return false;
                }
                // The return value is unused; the checks below read lastSyncResponse, which this
                // call has just set or reused.
                requestAdSync(AdSyncType.CAN_SHOW);

                if (!(owner.executor == null)) {
                    // Precaching is queued on the pool, not awaited, so files it downloads do not
                    // count for this answer; callbacks are off, so the app gets no load event from
                    // it.
                    owner.executor.execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                precacheAds(lastSyncResponse, false);
                            } catch (Exception e) {
                                Logger
                                        .error("PresageAdvertising",
                                                "CanShowTask",
                                                e);
                            }
                        }
                    });
                }

                // Uses the read-only check, so canShow never takes a slot in the show window.
                if (isLoadLimited()) {
                    return false;
                }

                if (lastSyncResponse == null) {
                    return false;
                }
                if (!lastSyncResponse.has("ad")) {
                    return false;
                }

                if (lastSyncResponse.getJSONArray("ad").length() < 1) {
                    return false;
                }

                // Every ad must pass; one ad with a missing or JSON-null id or campaign_id, or
                // with missing files, makes the answer false.
                for (int i = 0; i < lastSyncResponse.getJSONArray("ad").length(); ++i) {
                    JSONObject currentAd = lastSyncResponse.getJSONArray("ad")
                            .getJSONObject(i);
                    if (!currentAd.has("id")) {
                        return false;
                    }
                    if (currentAd.isNull("id")) {
                        return false;
                    }
                    if (!currentAd.has("campaign_id")) {
                        return false;
                    }
                    if (currentAd.isNull("campaign_id")) {
                        return false;
                    }

                    // Expected files come from adSyncCache's entry for the campaign and are
                    // checked against the cache folder for that campaign id.
                    if (!owner.campaignCache
                            .hasFiles(currentAd.getString("campaign_id"), owner.campaignCache.getExpectedFiles(owner.adSyncCache
                                    .getCampaign(currentAd.getString("campaign_id"))))) {
                        return false;
                    }
                }

            } catch (Exception e) {
                Logger.error("PresageAdvertising",
                        "CanShowTask", e);
                // Exceptions, those from requestAdSync included, give false, which canShow then
                // logs as its result.
                return false;
            }
            // Reached only when the device check, the window check and every ad's checks have
            // passed.
            return true;
        }
    }
}
