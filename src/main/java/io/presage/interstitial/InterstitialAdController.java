/*
 * Drives one interstitial placement through loading a batch of ads, tracking whether it is ready,
 * and showing it. loadWhenReady checks connectivity and SDK state, doLoad fetches the profig
 * through a ValueTask, requestAds asks the AdRequester for ads, and handleAds hands them to the
 * MRAID loader, whose AdsLoadedCallback sets the loaded flag. show requires that flag, a non-empty
 * ad list, an enabled profig and a connection, then registers MRAID listeners and launches
 * InterstitialActivity. Each outcome goes to the optional PresageInterstitialCallback, and the
 * nested classes are function objects that route async results back into private methods.
 */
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
import io.presage.mraid.loader.MraidController;

import java.util.ArrayList;
import java.util.List;
import io.presage.common.profig.schedule.CompletionListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import io.presage.common.network.models.AdResponse;
import io.presage.mraid.loader.MraidLoadCallback;

/**
 * The controller itself is passed as the listener to mraidLoader.loadAds, and it receives
 * onAdRemoved and notifyAdError through AdLifecycleListener.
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
    /**
     * Sent with every ad request in requestAds, so a new value only affects requests made after
     * setSessionId.
     */
    private String sessionId;
    /**
     * Optional; each notification site copies it to a local and null-checks it, so with no
     * callback set, events are silently dropped.
     */
    private PresageInterstitialCallback callback;
    /**
     * True only after the MRAID loader reports success, and cleared by show, by a new batch of ads
     * or by removing any ad.
     */
    private boolean loaded;
    /**
     * The current batch: replaced by a mutable copy in handleAds, shrunk by onAdRemoved, and
     * iterated by show to register listeners and launch the activity.
     */
    private List<Ad> ads;
    /**
     * Read for initialization state in loadWhenReady and show, and used to register
     * SdkInitListener.
     */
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
        this.sessionId = "";
        this.ads = new ArrayList<>();
        this.sdk = PresageSdk.INSTANCE;
    }

    /**
     * These static accessors let the nested callback classes reach private members; startLoad and
     * getProfig run doLoad and fetchProfig, and markLoaded is the only place where loaded becomes
     * true.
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

    /**
     * Wires the shared singletons, the MRAID loader obtained for this activity, and fresh
     * AdRequester and ConnectivityChecker instances.
     */
    public InterstitialAdController(Activity activity, AdConfig config, String placement) {
        this(activity,
                config,
                MraidController.INSTANCE,
                ProfigStore.INSTANCE,
                EventLogger.INSTANCE,
                MraidEventDispatcher.INSTANCE,
                MraidAdLoader.Companion.getInstance(activity),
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

    /**
     * Uses the placement name interstitial for ad requests.
     */
    public InterstitialAdController(Activity activity, AdConfig config) {
        this(activity, config, "interstitial");
    }

    /**
     * Reports AD_EXPIRED without changing loaded or ads.
     */
    @Override
    public final void notifyAdError() {
        PresageInterstitialCallback cb = callback;
        if(cb != null) {
            cb.onAdError(PresageErrors.AD_EXPIRED);
        }
    }

    private boolean sdkNotReady() {
        return !sdk.sdkIsInitialized();
    }

    /**
     * Entry point for loading. The connectivity check comes first and reports
     * NO_INTERNET_CONNECTION itself. While SDK initialization is running, loading is deferred to
     * SdkInitListener, whose complete calls doLoad; if initialization was never started,
     * SDK_INIT_NOT_CALLED is reported and nothing loads.
     */
    public final void loadWhenReady() {
        if(!checkConnectivity()) {
            if(sdk.sdkInitIsInProgress()) {
                sdk.setSdkCallback(new SdkInitListener(this));
            } else if(sdkNotReady()) {
                PresageInterstitialCallback cb = callback;
                if(cb != null) {
                    cb.onAdError(PresageErrors.SDK_INIT_NOT_CALLED);
                }
            } else {
                doLoad();
            }
        }
    }

    /**
     * Prepares the MRAID controller, then runs the profig fetch through ValueTask; ProfigReceived
     * passes the result, possibly null, on to requestAds.
     */
    private void doLoad() {
        MraidController.prepare();

        ValueTask.Companion.of(new GetProfigAndSyncIfNeeded(this))
                .subscribe(new ProfigReceived(this));
    }

    /**
     * Uses the stored profig if present; otherwise syncs once and reads again, so it can still
     * return null, which requestAds reports as PROFIG_NOT_SYNCED.
     */
    private ProfigFullResponse fetchProfig() {
        ProfigFullResponse profig = ProfigStore.getProfig(activity);

        if(profig == null) {
            ProfigStore.syncProfig(activity);

            profig = ProfigStore.getProfig(activity);
        }

        return profig;
    }

    /**
     * A null profig and disabled ads are checked in that order, each ending the load with its own
     * error. Otherwise a LOAD event is logged and the request is made with the placement, config
     * and session id; failure goes to AdRequestFailed and success to AdRequestSucceeded.
     */
    private void requestAds(ProfigFullResponse profig) {
        if(profig == null) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(PresageErrors.PROFIG_NOT_SYNCED);
            }
        } else if(!profig.isAdsEnabled()) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(PresageErrors.AD_DISABLED);
            }
        } else {
            EventLogger.log(new TrackingEvent("LOAD"));
            AdRequester network = adNetwork;
            Function1 successCb = new AdRequestSucceeded(this);
            Function1 errCb = new AdRequestFailed(this);

            network.loadAds(placement, config, sessionId)
                    .onError(errCb)
                    .subscribe(successCb);
        }
    }

    /**
     * Validates the whole batch before touching any state: if any ad has empty content, for
     * example the second of three, onAdNotLoaded fires and the previous ads and loaded flag stay
     * as they were.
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

        // Cleared before the MRAID load so show cannot use the new batch until
        // AdsLoadedCallback.onLoaded sets it again.
        loaded = false;
        // Kept as a mutable copy because onAdRemoved removes entries from it.
        ads = CollectionsKt.toMutableList(adsList);
        mraidLoader.loadAds(this, adsList, new AdsLoadedCallback(this));
    }

    @Override
    public final void onAdRemoved(Ad ad) {
        // Any single removal invalidates the whole batch, so show reports onAdNotLoaded until the
        // next successful load, even if other ads remain.
        loaded = false;
        ads.remove(ad);
    }

    /**
     * Checks run in a fixed order and the first failure wins: SDK not initialized, then not loaded
     * or no ads, then missing profig, ads disabled, and no connection. Unlike fetchProfig, the
     * profig is only read here, never synced.
     */
    public final void show() {
        if(sdkNotReady()) {
            PresageInterstitialCallback cb = callback;
            if(cb != null) {
                cb.onAdError(PresageErrors.SDK_INIT_NOT_CALLED);
            }
        } else {
            MraidController.prepare();

            ProfigFullResponse profig = ProfigStore.getProfig(activity);

            // A batch that is still loading or was already shown has loaded false, so it gets
            // onAdNotLoaded before any profig check.
            if (!loaded || ads.isEmpty()) {
                PresageInterstitialCallback cb = callback;
                if(cb != null) {
                    cb.onAdNotLoaded();
                }
            } else {
                if(profig == null) {
                    PresageInterstitialCallback cb = callback;
                    if(cb != null) {
                        cb.onAdError(PresageErrors.PROFIG_NOT_SYNCED);
                    }
                } else if(!profig.isAdsEnabled()) {
                    PresageInterstitialCallback cb = callback;
                    if(cb != null) {
                        cb.onAdError(PresageErrors.AD_DISABLED);
                    }
                } else if(!checkConnectivity()) {
                    EventLogger.log(new TrackingEvent("SHOW"));
                    // Clearing loaded lets each loaded batch be shown once; a second show call
                    // reports onAdNotLoaded even though ads still holds the batch.
                    loaded = false;
                    List<Ad> adsToRegister = ads;
                    // Each ad id gets its own SendShowEvent, so impression and adClosed events for
                    // every ad in the batch reach onMraidEvent.
                    for (Ad ad : adsToRegister) {
                        String adId = ad.getId();
                        Function1 listener = new SendShowEvent(this);
                        MraidEventDispatcher.registerListener(adId, listener);
                    }
                    InterstitialActivity.Companion.launchNextAd(activity,
                            adsToRegister);
                }
            }
        }
    }

    // Returns true when there is no network connection.
    private boolean checkConnectivity() {
        // Reports NO_INTERNET_CONNECTION itself, so callers only need to stop on true and must not
        // report it again.
        if (!ConnectivityChecker.isConnected(activity)) {
            PresageInterstitialCallback cb = this.callback;
            if (cb != null) {
                cb.onAdError(PresageErrors.NO_INTERNET_CONNECTION);
            }
            return true;
        }
        return false;
    }

    /**
     * Maps MRAID events by name: impression to onAdDisplayed and adClosed to onAdClosed, ignoring
     * any other name. areEqual compares null-safely, so a null name matches neither.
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

    public static final Companion companion =
            new Companion((byte)0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Registered with the SDK when initialization is in progress; complete starts the load through
     * startLoad.
     */
    public static final class SdkInitListener implements CompletionListener {
        final InterstitialAdController owner;

        @Override
        public final void complete() {
            InterstitialAdController.startLoad(this.owner);
        }

        SdkInitListener(InterstitialAdController controller) {
            super();
            this.owner = controller;
        }
    }

    /**
     * Function reference to the profig fetch, handed to ValueTask; invoke runs fetchProfig on the
     * receiving controller, while getOwner, getName and getSignature describe the referenced
     * function to Kotlin reflection.
     */
    static final class GetProfigAndSyncIfNeeded extends FunctionReference implements Function0 {
        @Override
        public final Object invoke() {
            return this.fetchProfig();
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
        }

        @Override
        public final String getName() {
            return "getProfigAndSyncIfNeeded";
        }

        @Override
        public final String getSignature() {
            return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
        }

        private ProfigFullResponse fetchProfig() {
            return InterstitialAdController.getProfig((InterstitialAdController)this.receiver);
        }

        GetProfigAndSyncIfNeeded(InterstitialAdController controller) {
            // Arity 0 with the controller as receiver, which fetchProfig casts back.
            super(0, controller);
        }
    }

    /**
     * Receives the ValueTask result, which may be null, and passes it unchanged to requestAds.
     */
    static final class ProfigReceived extends Lambda implements Function1 {
        final InterstitialAdController owner;

        @Override
        public final Object invoke(Object result) {
            ProfigFullResponse profig = (ProfigFullResponse)result;
            this.onProfig(profig);
            return Unit.INSTANCE;
        }

        private void onProfig(ProfigFullResponse profig) {
            InterstitialAdController.onProfigChecked(this.owner, profig);
        }

        ProfigReceived(InterstitialAdController controller) {
            super(1);
            this.owner = controller;
        }
    }

    static final class AdRequestSucceeded extends Lambda implements Function1 {
        final InterstitialAdController owner;

        @Override
        public final Object invoke(Object result) {
            AdResponse response = (AdResponse)result;
            this.handleResponse(response);
            return Unit.INSTANCE;
        }

        /**
         * A non-empty response fires onAdAvailable before handleAds, so onAdAvailable can still be
         * followed by onAdNotLoaded if an ad lacks content; an empty list fires onAdNotAvailable
         * and leaves the current batch untouched.
         */
        private void handleResponse(AdResponse response) {
            if(!response.getAds().isEmpty()) {
                PresageInterstitialCallback cb = this.owner.getCallback();
                if(cb != null) {
                    cb.onAdAvailable();
                }

                InterstitialAdController.onAdsReceived(this.owner, CollectionsKt.toMutableList(response.getAds()));
            } else {
                PresageInterstitialCallback cb = this.owner.getCallback();
                if(cb != null) {
                    cb.onAdNotAvailable();
                }
            }

        }

        AdRequestSucceeded(InterstitialAdController controller) {
            super(1);
            this.owner = controller;
        }
    }

    static final class AdRequestFailed extends Lambda implements Function1 {
        final InterstitialAdController owner;

        @Override
        public final Object invoke(Object error) {
            // The error value is ignored; every request failure maps to LOAD_FAILED.
            this.reportError();
            return Unit.INSTANCE;
        }

        private void reportError() {
            PresageInterstitialCallback cb = this.owner.getCallback();
            if(cb != null) {
                cb.onAdError(PresageErrors.LOAD_FAILED);
            }

        }

        AdRequestFailed(InterstitialAdController controller) {
            super(1);
            this.owner = controller;
        }
    }

    /**
     * Receives the outcome of the MRAID load started in handleAds; onLoaded is the only path that
     * makes a batch showable.
     */
    public static final class AdsLoadedCallback implements MraidLoadCallback {
        final InterstitialAdController owner;

        @Override
        public final void onLoaded() {
            InterstitialAdController.markLoaded(this.owner);
            PresageInterstitialCallback cb = this.owner.getCallback();
            if(cb != null) {
                cb.onAdLoaded();
            }

        }

        @Override
        public final void onError() {
            PresageInterstitialCallback cb = this.owner.getCallback();
            if(cb != null) {
                cb.onAdError(PresageErrors.LOAD_FAILED);
            }

        }

        AdsLoadedCallback(InterstitialAdController controller) {
            super();
            this.owner = controller;
        }
    }

    /**
     * Per-ad listener registered in show; invoke casts the event and forwards it to onMraidEvent
     * on the receiving controller.
     */
    static final class SendShowEvent extends FunctionReference implements Function1 {
        @Override
        public final Object invoke(Object event) {
            MraidEvent mraidEvent = (MraidEvent)event;
            this.sendShowEvent(mraidEvent);
            return Unit.INSTANCE;
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
        }

        @Override
        public final String getName() {
            return "sendShowEvent";
        }

        @Override
        public final String getSignature() {
            return "sendShowEvent$presage_interstitial_prodRelease(Lio/presage/mraid/MraidEvent;)V";
        }

        private void sendShowEvent(MraidEvent event) {
            ((InterstitialAdController)this.receiver).onMraidEvent(event);
        }

        SendShowEvent(InterstitialAdController controller) {
            super(1, controller);
        }
    }
}
