/*
 * Builds or reuses an MRAID web view for one ad, configures it, and reports the ad as shown
 * exactly once per load. loadAd calls resolveWebView, configureWebView and bindClientAdapter in
 * that order, then either loads fresh content or, for a cached view, reports the ad as shown at
 * once. The shared fields webView, cachedWebView and pageLoaded carry state between these steps
 * and the ClientAdapter callback. onAdShown notifies the bridge, either calls the tracking URL or
 * posts a "shown" status event, and dispatches an impression event.
 */
package io.presage.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.presage.common.events.AdEventBus;
import io.presage.common.events.AdStatusEvent;
import io.presage.common.network.RequestManager;
import io.presage.common.network.RequestManagerProvider;
import io.presage.common.network.models.Ad;
import io.presage.common.util.WebViewUtils;
import io.presage.mraid.CompositeUrlHandler;
import io.presage.mraid.MraidBridge;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidEventDispatcher;
import io.presage.mraid.MraidUrlHandler;
import io.presage.mraid.core.WebViewCache;
import io.presage.mraid.webview.MraidWebView;
import io.presage.mraid.webview.MraidWebViewFactory;
import io.presage.mraid.webview.WebViewClientAdapter;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import io.presage.mraid.MraidCommandHandler;
import io.presage.mraid.browser.BrowserPresenter;
import io.presage.common.log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdWebViewLoader {
    /**
     * Holds the create factory that assembles a loader together with its bridge and URL handlers.
     */
    public static final Companion companion = new Companion((byte)0);
    /**
     * Null until resolveWebView runs; each read checks it and throws an uninitialized-property
     * exception naming "webView" if it is still null.
     */
    private MraidWebView webView;
    /**
     * Guards the single call to onAdShown; it is set either on the cached path in loadAd or by the
     * first onPageFinished.
     */
    private boolean pageLoaded;
    /**
     * Set by resolveWebView and read by loadAd to decide whether content still has to be loaded.
     */
    private boolean cachedWebView;
    private final WebViewCache webViewCache;
    private final MraidUrlHandler[] urlHandlers;
    private final MraidBridge mraidBridge;
    private final Context appContext;
    /**
     * Used only by fetchContent to call the ad's tracking URL.
     */
    private RequestManager requestManager;
    private AdEventBus eventSink;
    private MraidEventDispatcher eventTracker;

    private AdWebViewLoader(Context context, WebViewCache webViewCache, MraidUrlHandler[] urlHandlers, MraidBridge mraidBridge) {
        this.webViewCache = webViewCache;
        this.urlHandlers = urlHandlers;
        this.mraidBridge = mraidBridge;
        // Keeps the application context rather than the given one, although the request manager is
        // still obtained from the given context.
        this.appContext = context.getApplicationContext();
        this.requestManager = RequestManagerProvider.getRequestManager(context);
        this.eventSink = AdEventBus.INSTANCE;
        this.eventTracker = MraidEventDispatcher.INSTANCE;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public AdWebViewLoader(Context context, WebViewCache webViewCache, MraidUrlHandler[] urlHandlers, MraidBridge mraidBridge, byte marker) {
        this(context, webViewCache, urlHandlers, mraidBridge);
    }

    /**
     * These static accessors let ClientAdapter reach the owner's private flag and
     * onAdShown.
     */
    public static final void handleResponse(AdWebViewLoader loader, Ad ad) {
        loader.onAdShown(ad);
    }

    public static final boolean isPageLoaded(AdWebViewLoader loader) {
        return loader.pageLoaded;
    }

    public static final void markPageLoaded(AdWebViewLoader loader) {
        loader.pageLoaded = true;
    }

    /**
     * resolveWebView must run first because configureWebView reads this.webView. The adapter is
     * bound before MraidWebViewFactory.loadAd so that it receives the page-finished callback. The
     * returned view is the same instance that was configured.
     */
    public final MraidWebView loadAd(Ad ad) {
        this.resolveWebView(ad);
        this.configureWebView();
        MraidWebView currentWebView = this.webView;
        if (currentWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        this.bindClientAdapter(currentWebView, ad);
        // A freshly created view loads its content here, and the shown report is left to
        // ClientAdapter.onPageFinished.
        if (!this.cachedWebView) {
            currentWebView = this.webView;
            if (currentWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
            }

            MraidWebViewFactory.loadAd(currentWebView, ad);
        } else {
            // A cached web view already holds the loaded ad, so it counts as shown right away
            this.pageLoaded = true;
            this.onAdShown(ad);
        }

        currentWebView = this.webView;
        if (currentWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        return currentWebView;
    }

    /**
     * Looks up the cache by ad id. On a hit, cachedWebView becomes true and that view is reused;
     * on a miss, a new view is created from the application context.
     */
    private final void resolveWebView(Ad ad) {
        MraidWebView webView = WebViewCache.getCachedWebView(ad.getId());
        this.cachedWebView = webView != null;
        if (webView == null) {
            Context context = this.appContext;
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            webView = MraidWebViewFactory.create(context, ad);
        }

        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void configureWebView() {
        MraidWebView currentWebView = this.webView;
        if (currentWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        // Wraps the handler array given at construction; for loaders built by Companion.create
        // this is the presenter's handler followed by an MraidCommandHandler.
        MraidUrlHandler urlHandler = new CompositeUrlHandler(this.urlHandlers);
        currentWebView.setMraidUrlHandler(urlHandler);
        MraidBridge bridge = this.mraidBridge;
        MraidWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        // The same bridge instance is later used by resume and onAdShown.
        bridge.attach(view);
        view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        WebSettings settings = view.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        WebViewUtils.configureSettings(view);
        view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        WebViewUtils.configureView(view);
    }

    /**
     * A new adapter is created on each load, carrying this loader and the ad it must report.
     */
    private final void bindClientAdapter(MraidWebView webView, Ad ad) {
        WebViewClientAdapter clientAdapter = new ClientAdapter(this, ad);
        webView.setClientAdapter(clientAdapter);
    }

    public final void resume() {
        this.mraidBridge.resume();
    }

    /**
     * Worked example: with an empty tracking URL (length 0), an AdStatusEvent "shown" is posted;
     * with a non-empty URL, only fetchContent runs and no status event is posted. The impression
     * event keyed by the ad id is dispatched in both cases.
     */
    private final void onAdShown(Ad ad) {
        this.mraidBridge.notifyShown();
        if (ad.getTrackingUrl().length() > 0) {
            this.fetchContent(ad);
        } else {
            AdEventBus.post(new AdStatusEvent("shown", ad));
        }

        MraidEventDispatcher.dispatch(new MraidEvent(ad.getId(), "impression"));
    }

    // Calls the ad's tracking URL; failures go to the error handler
    private final void fetchContent(Ad ad) {
        // ErrorHandler logs the Throwable through Logger.e; CompletionHandler only returns Unit.
        this.requestManager.callUrl(ad.getTrackingUrl())
                .onError(ErrorHandler.INSTANCE)
                .subscribe(CompletionHandler.INSTANCE);
    }

    public static final class Companion {

        /**
         * Creates one new MraidBridge per loader and shares it with the MraidCommandHandler, so
         * commands and the loader act on the same bridge. The activity goes to the command handler
         * directly, while the loader keeps only its application context.
         */
        public static AdWebViewLoader create(Activity activity, BrowserPresenter pubPresenter) {
            MraidBridge mraidBridge = new MraidBridge();
            WebViewCache webViewCache = WebViewCache.INSTANCE;
            MraidUrlHandler[] urlHandlers = new MraidUrlHandler[]{pubPresenter.getUrlHandler(), new MraidCommandHandler(activity, mraidBridge)};
            return new AdWebViewLoader(activity, webViewCache, urlHandlers, mraidBridge, (byte)0);
        }

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Installed by bindClientAdapter, and it reaches the loader's private state through the static
     * accessors.
     */
    public static final class ClientAdapter extends WebViewClientAdapter {
        @Override
        public final void onPageFinished(WebView view, String url) {
            // Reports the ad as shown only on the first finished page load
            if (!AdWebViewLoader.isPageLoaded(this.owner)) {
                // The flag is marked before handleResponse, so any repeated onPageFinished for the
                // same loader is ignored.
                AdWebViewLoader.markPageLoaded(this.owner);
                AdWebViewLoader.handleResponse(this.owner, this.ad);
            }

        }

        ClientAdapter(AdWebViewLoader owner, Ad ad) {
            this.owner = owner;
            this.ad = ad;
        }

        final AdWebViewLoader owner;
        final Ad ad;
    }

    // Function reference to Logger.e(Throwable)
    static final class ErrorHandler extends FunctionReference implements Function1 {
        public static final ErrorHandler INSTANCE = new ErrorHandler();

        /**
         * The argument is the Throwable passed to Logger.e. Unit, Kotlin's no-value result, is
         * returned because Function1 must return an Object.
         */
        @Override
        public final Object invoke(Object error) {
            resolveLogger();
            Logger.INSTANCE.e((Throwable) error);
            return Unit.INSTANCE;
        }

        private static void resolveLogger() {
            Logger logger = Logger.INSTANCE;
        }

        @Override
        public final KDeclarationContainer getOwner() {
            // Together with getName and getSignature, describes the referenced function
            // Logger.e(Throwable) to Kotlin reflection.
            return Reflection.getOrCreateKotlinClass(Logger.class);
        }

        @Override
        public final String getName() {
            return "e";
        }

        @Override
        public final String getSignature() {
            return "e(Ljava/lang/Throwable;)V";
        }

        ErrorHandler() {
            // Arity 1 matches the single Throwable argument.
            super(1);
        }
    }

    /**
     * Zero-argument callback passed to subscribe in fetchContent; it returns Unit.
     */
    static final class CompletionHandler extends Lambda implements Function0 {
        public static final CompletionHandler INSTANCE = new CompletionHandler();

        @Override
        public final Object invoke() {
            resolveLogger();
            return Unit.INSTANCE;
        }

        private static void resolveLogger() {
            Logger logger = Logger.INSTANCE;
        }

        CompletionHandler() {
            super(0);
        }
    }
}
