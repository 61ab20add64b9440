package io.presage.interstitial;

import android.app.Activity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.presage.async.ValueTask;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.connection.ConnectivityChecker;
import io.presage.common.event.EventLogger;
import io.presage.common.event.TrackingEvent;
import io.presage.common.network.AdRequester;
import io.presage.common.network.models.Ad;
import io.presage.common.profig.data.ProfigFullResponse;
import io.presage.common.profig.data.ProfigStore;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidEventDispatcher;
import io.presage.mraid.loader.AdLifecycleListener;
import io.presage.mraid.loader.MraidAdLoader;
import io.presage.mraid.loader.MraidAdLoader$Companion;
import io.presage.mraid.loader.MraidController;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one interstitial placement. Loading checks the connection and SDK state, fetches the
 * profig, requests ads and preloads them through MRAID, and show launches them. Errors reach the
 * callback as codes: 0 for request or preload failure, 1 for no connection, 2 for ads disabled, 3
 * for no profig, 4 for a lifecycle ad error and 5 for an SDK that is not initialised. Every
 * callback call is skipped when no callback is set.
 */
public class InterstitialAdController implements AdLifecycleListener {
    private final Activity activity;
    private final AdConfig config;
    private final MraidController mraidController;
    private final ProfigStore profigProvider;
    private final EventLogger eventLogger;
    private final MraidEventDispatcher mraidBridge;
    private final MraidAdLoader mraidLoader;
    private final AdRequester adNetwork;
    private final ConnectivityChecker connectivity;
    private final String placement;
    private String sessionId;
    private PresageInterstitialCallback callback;
    /**
     * True only after the MRAID loader reports success, and cleared by show, by a new batch of ads
     * or by removing any ad.
     */
    private boolean loaded;
    private List<Ad> ads;
    private PresageSdk sdk;

    private InterstitialAdController(Activity activity, AdConfig config,
            MraidController mraidController,
            ProfigStore profigProvider,
            EventLogger eventLogger,
            MraidEventDispatcher mraidBridge,
            MraidAdLoader mraidLoader,
            AdRequester adNetwork,
            ConnectivityChecker connectivity,
            String placement) {
        this.activity = activity;
        this.config = config;
        this.mraidController = mraidController;
        this.profigProvider = profigProvider;
        this.eventLogger = eventLogger;
        this.mraidBridge = mraidBridge;
        this.mraidLoader = mraidLoader;
        this.adNetwork = adNetwork;
        this.connectivity = connectivity;
        this.placement = placement;
        // Sent with every ad request, so set it before loadWhenReady.
        this.sessionId = "";
        this.ads = new ArrayList<>();
        this.sdk = PresageSdk.INSTANCE;
    }

    /**
     * These static bridges let the callback helper classes reach the private steps of the load
     * flow.
     */
    public static final void startLoad(InterstitialAdController controller) {
        controller.doLoad();
    }

    public static final void onProfigChecked(InterstitialAdController controller, ProfigFullResponse profig) {
        controller.requestAds(profig);
    }

    public static final void onAdsReceived(InterstitialAdController controller, List adsList) {
        controller.handleAds(adsList);
    }

    public static final ProfigFullResponse getProfig(InterstitialAdController controller) {
        return controller.fetchProfig();
    }

    public static final void markLoaded(InterstitialAdController controller) {
        controller.loaded = true;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setSessionId(String value) {
        sessionId = value;
    }

    public InterstitialAdController(Activity activity, AdConfig config, String placement) {
        this(activity,
                config,
                MraidController.INSTANCE,
                ProfigStore.INSTANCE,
                EventLogger.INSTANCE,
                MraidEventDispatcher.INSTANCE,
                MraidAdLoader$Companion.getInstance(activity),
                new AdRequester(activity),
                new ConnectivityChecker(),
                placement);
    }

    public final PresageInterstitialCallback getCallback() {
        return callback;
    }

    public final void setCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public InterstitialAdController(Activity activity, AdConfig config) {
        this(activity, config, "interstitial");
    }

    @Override
    public final void notifyAdError() {
        PresageInterstitialCallback cb = callback;
        if(cb != null) {
            cb.onAdError(4);
        }
    }

    private boolean sdkNotReady() {
        return !sdk.sdkIsInitialized();
    }

    /**
     * A missing connection is checked first, and checkConnectivity has already reported code 1
     * when it returns true. If SDK init is still running, loading waits for the SDK callback.
     */
    public final void loadWhenReady() {
        if(!checkConnectivity()) {
            if(sdk.sdkInitIsInProgress()) {
                sdk.setSdkCallback(new InterstitialAdController$SdkInitListener(this));
            } else if(sdkNotReady()) {
                PresageInterstitialCallback cb = callback;
                if(cb != null) {
                    cb.onAdError(5);
                }
            } else {
                doLoad();
            }
        }
    }

    private void doLoad() {
        MraidController.prepare();

        ValueTask.Companion.of(new InterstitialAdController$GetProfigAndSyncIfNeeded(this))
                .subscribe(new InterstitialAdController$ProfigReceived(this));
    }

    /**
     * A missing profig triggers one sync and a re-read, and the result may still be null.
     */
    private ProfigFullResponse fetchProfig() {
        ProfigFullResponse profig = ProfigStore.getProfig(activity);

        if(profig == null) {
            ProfigStore.syncProfig(activity);

            profig = ProfigStore.getProfig(activity);
        }

        return profig;
    }

    private void requestAds(ProfigFullResponse profig) {
        if(profig == null) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(3);
            }
        } else if(!profig.isAdsEnabled()) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(2);
            }
        } else {
            EventLogger.log(new TrackingEvent("LOAD"));
            AdRequester network = adNetwork;
            Function1 successCb = new InterstitialAdController$AdRequestSucceeded(this);
            Function1 errCb = new InterstitialAdController$AdRequestFailed(this);

            network.loadAds(placement, config, sessionId)
                    .onError(errCb)
                    .subscribe(successCb);
        }
    }

    /**
     * A single ad with empty content rejects the whole batch. In that case ads and loaded stay as
     * they were.
     */
    private void handleAds(List<Ad> adsList) {
        // An ad without content cannot be loaded.
        for (Ad ad : adsList) {
            if (ad.getContent().length() == 0) {
                PresageInterstitialCallback cb = callback;
                if (cb != null) {
                    cb.onAdNotLoaded();
                }
                return;
            }
        }

        // Ads are stored before preloading finishes, and loaded stays false until
        // AdsLoadedCallback.onLoaded runs.
        loaded = false;
        ads = CollectionsKt.toMutableList(adsList);
        mraidLoader.loadAds(this, adsList, new InterstitialAdController$AdsLoadedCallback(this));
    }

    @Override
    public final void onAdRemoved(Ad ad) {
        // Losing any one ad invalidates the whole set, so show reports not loaded until the next
        // load.
        loaded = false;
        ads.remove(ad);
    }

    /**
     * Checks run in this order: SDK initialised, loaded with ads, profig present, ads enabled,
     * then connection. Any failure reports through the callback and launches nothing.
     */
    public final void show() {
        if(sdkNotReady()) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(5);
            }
        } else {
            MraidController.prepare();

            // The profig is only read here, never synced, so a missing one gives code 3.
            ProfigFullResponse profig = ProfigStore.getProfig(activity);

            if (!loaded || ads.isEmpty()) {
                PresageInterstitialCallback cb = callback;
                if(cb != null) {
                    cb.onAdNotLoaded();
                }
            } else {
                if(profig == null) {
                    PresageInterstitialCallback cb = callback;
                    if(cb != null) {
                        cb.onAdError(3);
                    }
                } else if(!profig.isAdsEnabled()) {
                    PresageInterstitialCallback cb = callback;
                    if(cb != null) {
                        cb.onAdError(2);
                    }
                } else if(!checkConnectivity()) {
                    EventLogger.log(new TrackingEvent("SHOW"));
                    // Cleared before launch so that a second show without a new load reports
                    // onAdNotLoaded.
                    loaded = false;
                    List<Ad> adsToRegister = ads;
                    for (Ad ad : adsToRegister) {
                        String adId = ad.getId();
                        Function1 listener = new InterstitialAdController$SendShowEvent(this);
                        // Each ad's MRAID events are routed to onMraidEvent.
                        MraidEventDispatcher.registerListener(adId, listener);
                    }
                    // The full list is launched, and ads itself is not emptied here.
                    InterstitialActivity.Companion.launchNextAd(activity,
                            adsToRegister);
                }
            }
        }
    }

    // Returns true when there is no network connection.
    private boolean checkConnectivity() {
        if (!ConnectivityChecker.isConnected(activity)) {
            PresageInterstitialCallback cb = this.callback;
            if (cb != null) {
                cb.onAdError(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Only impression and adClosed reach the callback, and other event names are ignored.
     */
    public void onMraidEvent(MraidEvent evt) {
        if (Intrinsics.areEqual(evt.getName(), "impression")) {
            PresageInterstitialCallback cb = this.callback;
            if (cb != null) {
                cb.onAdDisplayed();
            }
        } else if (Intrinsics.areEqual(evt.getName(), "adClosed")) {
            PresageInterstitialCallback cb = this.callback;
            if (cb != null) {
                cb.onAdClosed();
            }
        }
    }

    public static final InterstitialAdController$Companion companion =
            new InterstitialAdController$Companion((byte)0);
}
