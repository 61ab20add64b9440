package com.cyratra.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cyratra.android.a.AdListener;
import com.cyratra.android.a.AdLoadListener;
import com.cyratra.android.a.EventListener;
import com.cyratra.android.b.AdIdCallback;
import com.cyratra.android.b.AdvertisingIdProvider;
import com.cyratra.android.b.AppUtils;
import com.cyratra.android.b.BrowserUtils;
import com.cyratra.android.b.DeviceUtils;
import com.cyratra.android.b.Logger;
import com.cyratra.android.b.UrlUtils;
import com.cyratra.android.b.ViewabilityTracker;
import com.cyratra.android.b.VisibilityListener;
import com.cyratra.android.b.WidgetParcel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget view that renders recommendations inside a WebView.
 */
public class WidgetView extends LinearLayout implements VisibilityListener {

    // log tag
    private static final String TAG = "TaboolaSDK";

    // WebView holder
    WebView webView;

    // widget parameters
    private String publisher;
    private String mode;
    private String placement;
    private String pageType;
    private String pageUrl;
    private String pageId;
    private String targetType;
    private String widgetStyle;
    private boolean scrollEnabled;
    private boolean autoResizeHeight;
    private String mediatedVia;

    // click listener
    private boolean itemClickEnabled;
    EventListener eventListener;

    // ad load listener
    AdLoadListener loadListener;

    // ad listener
    AdListener adListener;

    // inner commands
    private Map<String, String> deviceCommand;
    private ArrayList<Map<String, String>> commandList;

    // viewability tracker
    ViewabilityTracker viewabilityTracker = null;

    // chrome tabs client
    CustomTabsClient customTabsClient = null;

    // chrome tabs session
    private CustomTabsSession customTabsSession = null;

    // chrome tabs callback
    private CustomTabsServiceConnection customTabsConnection = null;

    // client state
    private boolean visible = false;
    private boolean highlighted = false;

    // adLoaded: set once the load result (success or failure) was reported
    // chromeTabOpened: a custom tab is currently open
    // activityContext: the widget was created with an Activity context
    // customTabsSupported: custom tabs can be used on this device
    boolean adLoaded = false;
    private boolean chromeTabOpened = false;
    private boolean activityContext = false;
    private boolean customTabsSupported = false;

    // max rendered widget size
    static int maxWidgetHeight = 0;

    // hardware acceleration status
    private boolean hardwareLayerEnabled = false;

    // reporting service state
    static Boolean serviceEnabled = null;
    /**
     * These statics are shared by every widget in the process. serviceEnabled is null until first
     * checked, and advertisingId is null until known and empty once found unavailable.
     */
    static SdkServiceClient service = null;
    static String advertisingId = null;

    // Id per widget used to uniquely identify the widget
    // to be used in other components (e.g. reporting data to API
    // layer)
    String widgetId = UUID.randomUUID().toString();
    private Messenger messenger;

    // item id to widget type map
    private HashMap<String, String> itemsMap = null;
    private boolean clickOverridable = false;

    // widget view communication variables
    Handler handler;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Set while a scroll-triggered invalidation is scheduled; see addScrollListener.
     */
    boolean scrollRefreshPending = false;

    /**
     * Instantiate basic components of the WidgetView
     * This includes:
     * <ul>
     * <li>Widget visibility</li>
     * <li>Viewability tracker</li>
     * <li>framework</li>
     * <li>log level</li>
     * </ul>
     */
    private void initBasicComponents() {

        // LinearLayout skips drawing by default; this turns drawing back on for the widget.
        setWillNotDraw(false);

        // set widget visibility state
        visible = getVisibility() == View.VISIBLE;

        // create a tracker for view visibility
        viewabilityTracker = new ViewabilityTracker(this);
        // onVisible and onInvisible below are driven by this tracker, which runs while the widget
        // is in a window: onAttachedToWindow starts it and onDetachedFromWindow stops it.
        viewabilityTracker.setVisibilityListener(this);

        // set framework
        framework = "mobile-sdk";

        // default app log level
        setLogLevel(3); // Log.DEBUG

        Logger.debug(TAG, "init :: initialized basic components");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // set visibility state so we dont have to retrieve it from the framework
        visible = getVisibility() == VISIBLE;

        Logger.debug(TAG, "setVisibility :: visibility changed " + visibility);
    }

    /**
     * With the service enabled the argument is ignored and logging stays at DEBUG. serviceEnabled
     * must already be set, which the constructor does first.
     */
    public void setLogLevel(int level) {
        if (serviceEnabled) {
            Logger.setLogLevel(Log.DEBUG);
        } else {
            Logger.setLogLevel(level);
        }
    }

    // framework name
    private String framework;

    // reset attributes to their default values
    private void setDefaultValues() {
        // init optional attributes
        pageId = "auto";
        pageId = "";
        pageUrl = "";
        placement = "";
        pageType = "";
        targetType = "mix";
        widgetStyle = "";

        // Scrolling is off and the height follows the content unless XML or a setter changes them.
        scrollEnabled = false;
        autoResizeHeight = true;

        Logger.debug(TAG, "setDefValues :: initialize fields with default values");
    }

    // checks whether a widget of the given height exceeds the maximum drawing cache size
    private boolean exceedsDrawingCache(int height) {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Four bytes per pixel for a full-width bitmap of this height. A 1080 px wide screen and a
        // 3000 px widget need 1080 × 3000 × 4 = 12,960,000 bytes, which is compared with the
        // scaled maximum drawing cache size.
        long requiredMemory = metrics.widthPixels * height * 4;
        return requiredMemory > ViewConfiguration.get(getContext()).getScaledMaximumDrawingCacheSize();
    }

    /**
     * Initialize the web view
     */
    @SuppressLint("AddJavascriptInterface")
    protected void initWebView() {
        // The web view is built only once. reload() comes back here with the same instance, while
        // reset() sets it to null so a later call builds a fresh one.
        if (webView == null) {

            // create new web view
            webView = new WebView(getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setBackgroundColor(Color.TRANSPARENT);

            // webview configuration
            // * allow javascript
            // * allow auto load of images
            // * enable domStorage
            // * allow application cache
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setUseWideViewPort(true);

            // set web view client
            webView.setWebViewClient(getWebViewClient());
            webView.setWebChromeClient(getWebChromeClient());
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Cached content is used whenever present, even if stale, and the network only on a
            // cache miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // choose the layer type by API level
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KitKat and later draw the web view through a hardware layer.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Between Honeycomb and KitKat a software layer is used. The flag set below lets
                // resizeWidgetHeight drop the layer and reload once when the widget outgrows the
                // drawing cache.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                hardwareLayerEnabled = true;
            }

            Logger.debug(TAG, "initWebView :: initialized WebView");
        }

        // set up scroll listener
        updateScrollTouchListener();

        // cookie manager
        CookieManager.getInstance().setAcceptCookie(true);

        // html param review
        // Check if required params are set before sending ask to the web-platform
        if (hasRequiredParams()) {
            // load html
            loadWhenReady();
        }

        // only if service is enabled report html content
        if (serviceEnabled) {
            // add js interface for retrieving content
            webView.addJavascriptInterface(new HtmlOutput(this), "htmlout");
            // The name htmlout must match the object that onPageFinished calls processHTML on.
            Logger.debug(TAG, "added js interface for retrieving html content");
            // reporting data to the API layer
            reportWidgetData();
        }
    }

    // loads the html once the advertising id is known
    private void loadWhenReady() {
        // Every path ends in loadHtml(), either here or from the callback.
        if (advertisingId == null) {
            String idCached = AdvertisingIdProvider.getCachedId(getContext());
            if (idCached != null) {
                advertisingId = idCached;
                // advertisingId is now non-null, so this recursion runs once and takes one of the
                // branches below.
                loadWhenReady();
            } else {
                // Nothing is loaded until a callback runs. An unavailable id is stored as an empty
                // string, so later widgets load at once without asking again.
                AdvertisingIdProvider.requestId(getContext(), new AdIdCallback() {
                    @Override
                    public void onIdReceived(String advertisingID) {
                        advertisingId = advertisingID;
                        loadHtml();
                    }

                    @Override
                    public void onIdUnavailable() {
                        advertisingId = "";
                        loadHtml();
                    }
                });
            }
        } else if (advertisingId.isEmpty()) {
            // advertising id unavailable
            loadHtml();
        } else if (!advertisingId.isEmpty()) {
            // advertising id available
            loadHtml();
        }
    }

    /**
     * Constructs the final html to inject to the web view to renderer
     * the widget
     */
    final void loadHtml() {
        // extract fields from generated inner commands
        String commands = getCommandsString();

        // get who mediated webview
        String mediatedBy = AppUtils.getMediatedBy(getContext(), mediatedVia, "Taboola Android SDK");

        // fill in the HTML template
        String html = String.format(getHtmlTemplateFileContent(), widgetStyle, commands, pageType, pageId, pageUrl, mode, placement, framework, targetType, mediatedBy, publisher);

        // The format arguments above fill the template's specifiers in this order: style,
        // commands, pageType, pageId, pageUrl, mode, placement, framework, targetType, mediatedBy,
        // publisher. Changing either side means changing the other. A template that could not be
        // read gives an empty page.
        Logger.debug(TAG, "initWebView :: loadDataWithBaseURL -> rendering html");
        Logger.debug(TAG, "loadWebView html:\n" + html);

        // render the html
        adLoaded = false;
        // adLoaded was just cleared, so the outcome of this load is reported again by onAdResult
        // or onReceivedError. addView needs the web view to have no parent; reload() detaches it
        // first.
        webView.loadDataWithBaseURL("https://cdn.cyratra.com/mobile-sdk/init/", html, "text/html", "utf-8", null);

        // add widget to view hierarchy
        addView(webView);
    }

    /**
     * Update the max view port for the widget
     */
    private void updateMaxWidgetSize() {

        // maxWidgetHeight is static, so it is resolved once per process and reused by every
        // widget. 0 means not yet known.
        Logger.debug(TAG, "updateMaxWidgetSize :: called");

        // return quickly if the max view port was already assigned
        if (maxWidgetHeight != 0) {
            return;
        }

        // get the value from the disk if stored before
        int maxHeight = MaxHeightResolver.getStoredMaxHeight(getContext());
        if (maxHeight != 0) {
            maxWidgetHeight = maxHeight;
        } else {
            // Nothing is stored yet; the value is set only when this callback fires.
            MaxHeightResolver.measureMaxHeight(this, new MaxHeightCallback() {
                @Override
                public void onMaxHeightResolved(int widgetHeight) {
                    maxWidgetHeight = widgetHeight;
                }
            });
        }
    }

    // on touch listener
    private void updateScrollTouchListener() {
        // The touch behaviour is fixed when initWebView() runs, so a later change to scrollEnabled
        // applies on the next reload().
        if (scrollEnabled) {
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            webView.setVerticalScrollBarEnabled(true);
        } else {
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming MOVE events keeps the web view from scrolling itself, while taps,
                    // which have no MOVE, still reach it.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
            webView.setVerticalScrollBarEnabled(false);
        }
        Logger.debug(TAG, "checkIfNeedScroll :: scroll enabled " + scrollEnabled);
    }

    /**
     * Base constructor get attributes from XML
     *
     * @param context WidgetView UI context
     * @param attrs   attributes provided in the XML view
     */
    public WidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // check whether the reporting service is available
        if (serviceEnabled == null) {
            // Checked once per process and cached in the static field.
            serviceEnabled = DeviceUtils.isServiceEnabled(context);
        }
        if (serviceEnabled) {
            service = SdkServiceClient.getInstance(AppUtils.getAppIdentifier(getContext()));
            // The messenger lets the shared service reach this widget and is handed over at
            // registration below.
            messenger = new Messenger(new MessageHandler(this));
            service.bind(getContext());
            Logger.setService(service);
        }

        // Activity context?
        activityContext = getContext() instanceof Activity;

        customTabsSupported = BrowserUtils.isCustomTabsSupported(getContext());
        if (!activityContext) {
            Logger.warn(TAG, "Widget should be created using Activity context if possible");
        }

        // set max widget size
        updateMaxWidgetSize();

        // prefetch the advertising id
        if (advertisingId == null) {
            // Only a prefetch. loadWhenReady() still checks the cache and requests the id if none
            // is there.
            AdvertisingIdProvider.prefetchId(getContext());
        }

        // enable save state
        setSaveEnabled(true);

        // list that holds the widget inner commands
        commandList = new ArrayList<Map<String, String>>();

        // custom device command (keep an internal data object)
        deviceCommand = new HashMap<String, String>();

        // click enabled
        itemClickEnabled = true;

        // set default values for all components
        setDefaultValues();

        // styleable data
        TypedArray typedArrayPub = context.obtainStyledAttributes(attrs, R.styleable.TaboolaView, 0, 0);

        // set clear name setup
        setPageType(typedArrayPub.getString(R.styleable.TaboolaView_pageType));
        // New attribute names are read first. The string setters ignore null or empty values, so
        // an unset attribute keeps the default.
        setTargetType(typedArrayPub.getString(R.styleable.TaboolaView_targetType));
        setPageUrl(typedArrayPub.getString(R.styleable.TaboolaView_pageUrl));
        setAutoResizeHeight(typedArrayPub.getBoolean(R.styleable.TaboolaView_autoResizeHeight, autoResizeHeight));
        setScrollEnabled(typedArrayPub.getBoolean(R.styleable.TaboolaView_scrollEnabled, scrollEnabled));
        setItemClickEnabled(typedArrayPub.getBoolean(R.styleable.TaboolaView_itemClickEnabled, itemClickEnabled));

        setMode(typedArrayPub.getString(R.styleable.TaboolaView_mode));
        setPublisher(typedArrayPub.getString(R.styleable.TaboolaView_publisher));
        // Placement is read only under this name. setPlacement also forwards it to the service
        // when enabled.
        setPlacement(typedArrayPub.getString(R.styleable.TaboolaView_placement));

        // old name setup
        setPageType(typedArrayPub.getString(R.styleable.TaboolaView_page_type));
        // The legacy names are read after the new ones, so a legacy string attribute overrides its
        // new counterpart when both are set. For the booleans the current value is the default, so
        // a legacy attribute that is present wins.
        setTargetType(typedArrayPub.getString(R.styleable.TaboolaView_target_type));
        setPageUrl(typedArrayPub.getString(R.styleable.TaboolaView_url));
        setAutoResizeHeight(typedArrayPub.getBoolean(R.styleable.TaboolaView_auto_resize_height, autoResizeHeight));
        setScrollEnabled(typedArrayPub.getBoolean(R.styleable.TaboolaView_scroll_enabled, scrollEnabled));
        setItemClickEnabled(typedArrayPub.getBoolean(R.styleable.TaboolaView_item_click_enabled, itemClickEnabled));
        // Recycled only after every attribute is read; the TypedArray must not be used after this.
        typedArrayPub.recycle();

        // register the widget at the service
        if (serviceEnabled) {
            // Registered after the attributes are read, so the service gets the XML placement.
            // Later changes go through updatePlacement.
            service.registerWidget(widgetId, placement, messenger);
        }

        // main view graphic initialize
        setGravity(Gravity.CENTER);

        // initialize basic components
        initBasicComponents();
    }

    public WidgetView(Context context) {
        this(context, null);
    }

    /**
     * Interface method used to change the WebView background color
     * when highlight state is requested
     *
     * @param highlight boolean, true to show highlighted false return
     *                  to non-highlighted state
     */
    final void setHighlighted(boolean highlight) {
        highlighted = highlight;
        if (highlight) {
            webView.setBackgroundColor(Color.GREEN);
        } else {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    final boolean isHighlighted() {
        return highlighted;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Saved state is not restored; the widget keeps the values set by its constructor and
        // setters.
        super.onRestoreInstanceState(null);
        Logger.info(TAG, "View onRestoreInstaceState");
    }

    /**
     * Interface method used to show the ads
     */
    public WidgetView reload() {
        Logger.debug(TAG, "publisher[" + publisher + "] mode[" + mode + "] placement[" + placement + "] pageType[" + pageType + "] pageUrl[" + pageUrl + "] ");

        // A hidden widget is not reloaded at all. resetWidget(false) keeps the web view, commands
        // and parameters and only detaches the view, so loadHtml can add it again.
        if (visible) {
            // reset internal state to enable reset state
            resetWidget(false);

            // init webView again
            initWebView();
        }

        return this;
    }

    /**
     * Interface method used to reset the WidgetView
     */
    public WidgetView reset() {

        // reset values
        resetWidget(true);

        return this;
    }

    /**
     * Remove the ad item from the activity view
     */
    private void detachWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        }
    }

    /**
     * With cleanObject false only the web view is detached. With true, the commands and optional
     * parameters return to their defaults and the web view is dropped. Publisher, mode,
     * mediatedVia and itemClickEnabled are not touched by setDefaultValues and stay set.
     */
    private void resetWidget(boolean cleanObject) {
        // remove ad from view
        detachWebView();

        // check if all objects need to be removed from memory
        if (cleanObject) {
            // reset list of commands
            commandList = new ArrayList<Map<String, String>>();

            // reset all fields to default state
            setDefaultValues();

            // remove the WebView object from memory
            webView = null;
        }
    }

    /**
     * Check if all required params are set before trying to send ask for recommended items
     *
     * @return true if required params are set false otherwise
     */
    private boolean hasRequiredParams() {
        boolean mandatoryParams = false;
        // Both mode and publisher must be non-empty. Without them no html is loaded and the web
        // view is never added.
        if (mode != null && !mode.equals("") && publisher != null && !publisher.equals("")) {
            mandatoryParams = true;
        } else {
            Logger.warn(TAG, "Required parameters were not set");
        }
        return mandatoryParams;
    }

    /**
     * Convert a single command to its JavaScript object form
     *
     * @param command inner command
     * @return command as JavaScript object literal
     */
    private String commandToString(Map<String, String> command) {
        // Builds an object literal with bare keys and single-quoted values, such as
        // {mode:'m1',device:'abc'}, in the map's iteration order. Values are inserted as they are,
        // so keys must be valid identifiers and values must not contain a quote, backslash or line
        // break.
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : command.entrySet()) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append(":'").append(value).append("'");
        }
        Logger.verbose(TAG, " commandToString   {" + builder.toString() + "}");
        return "{" + builder.toString() + "}";
    }

    /**
     * Build the JavaScript push calls for all inner commands
     *
     * @return commands as JavaScript statements
     */
    private String getCommandsString() {
        // deviceCommand is one map reused for every load. contains() compares by content, so the
        // map is added to commandList only once and later put() calls update that same entry.
        // After reset() replaces the list it is appended again on the next load. A missing or
        // empty id adds nothing.
        if (advertisingId != null && !advertisingId.isEmpty()) {
            deviceCommand.put("device", advertisingId);
            if (!commandList.contains(deviceCommand)) {
                commandList.add(deviceCommand);
                Logger.debug(TAG, "AdvertisingId [" + advertisingId + "] added to commands");
            }
        }
        // Each command becomes one push call, in insertion order, so user commands come before the
        // device command.
        StringBuilder builder = new StringBuilder();
        for (Map<String, String> command : commandList) {
            builder.append("_taboola.push(").append(commandToString(command)).append(");");
        }
        Logger.verbose(TAG, "getCommandsString  " + builder.toString());
        return builder.toString();
    }

    /**
     * Get html template file and read the content
     */
    private String getHtmlTemplateFileContent() {
        // Returns an empty string if the asset cannot be read, and loadHtml then renders an empty
        // page.
        String htmlStr = "";
        try {
            Context context = getContext();
            InputStream is = context.getAssets().open("template.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset.
            htmlStr = new String(buffer);
            if (TextUtils.isEmpty(htmlStr)) {
                htmlStr = "";
            }
        } catch (IOException e) {
            Logger.error(TAG, "getHtmlTemplateFileContent :: error opening template file " + e.toString());
        }

        return htmlStr;
    }

    /**
     * Add inner command dynamically
     *
     * @param command inner command
     */
    public void addCommand(HashMap<String, String> command) {
        // The map itself is stored, not copied. A command added after the html was loaded takes
        // effect only on the next load.
        commandList.add(command);
    }

    /**
     * Invalidate the web view on its UI thread
     */
    public void invalidateWebView() {
        // Runs on the web view's message queue. The second null check covers a reset() that drops
        // the web view before the runnable runs.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.invalidate();
                        Logger.verbose(TAG, "invalidateWebView executed");
                    }
                }
            });
        }
    }

    /**
     * Remove previous scroll listener
     */
    private void removeScrollListener() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener); // previous
    }

    /**
     * Add scroll listener below ad
     */
    private void addScrollListener() {
        // Keeps at most one scroll listener from this widget registered.
        removeScrollListener();
        // Created lazily on the calling thread, which must have a Looper. handleUrl calls this
        // from web view callbacks on the UI thread.
        if (handler == null) {
            handler = new Handler();
        }
        final Runnable r = new Runnable() {
            public void run() {
                scrollRefreshPending = false;
                invalidateWebView();
            }
        };
        final Runnable l = new Runnable() {
            public void run() {
                invalidateWebView();
            }
        };
        // A scroll schedules two invalidations, after 500 ms and after 5000 ms.
        // scrollRefreshPending blocks new ones until the 500 ms runnable clears it, so steady
        // scrolling schedules about one pair every half second.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!scrollRefreshPending) {
                    scrollRefreshPending = true;
                    if (handler != null) {
                        handler.postDelayed(r, 500L);
                        handler.postDelayed(l, 5000L);
                    }
                }
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollListener); // new
    }

    /**
     * Add pre-DrawListener to call widget updated
     */
    public void addPreDrawListener() {
        if (webView != null) {
            // Each listener fires once: it removes itself and returns false, which cancels that
            // one draw pass. onLayout adds a new one on every layout change.
            webView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            // call inner function to fire the js event telling that the sdk pre-draw has been done
                            evaluateJs("afterRender();", 500L);

                            if (eventListener != null)
                                eventListener.onResize(WidgetView.this, getHeight());

                            postGlobalNotification("TABOOLA_VIEW_RESIZED", WidgetView.this, getHeight());

                            webView.getViewTreeObserver().removeOnPreDrawListener(this);

                            return false;
                        }
                    });
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A custom tab hides this window, so seeing it visible again is taken as the tab being
        // closed, and that is reported once.
        if (chromeTabOpened && visibility == VISIBLE) {
            if (adListener != null)
                adListener.onAdClosed();
            chromeTabOpened = false;
        }
    }

    /**
     * Listener to rendering phase
     *
     * @param changed boolean state that returns if the view has changed or not
     * @param l       left position
     * @param t       top position
     * @param r       right position
     * @param b       bottom position
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.info(TAG, "onLayout : changed? " + String.valueOf(changed) + " l:" + l + " t:" + t + " r:" + r + " b:" + b);
        if (changed)
            addPreDrawListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "onAttachedToWindow");

        viewabilityTracker.start();

        // Bound on every attach and unbound on detach, so the custom tabs client only lives while
        // the widget is in a window.
        bindCustomTabs();

        // service
        if (service != null) {
            service.onWidgetAttached(widgetId);
        }
    }

    /**
     * Called when the widget becomes visible
     *
     * @param command command to push
     */
    @Override
    public void onVisible(String command) {
        // command is inserted as it is into the push call, so it must already be a JavaScript
        // expression.
        String jsCommand = "_taboola.push(" + command + ");";

        Logger.debug(TAG, "Taboola visible");
        Logger.debug(TAG, jsCommand);

        evaluateJs(jsCommand, 200L);
    }

    @Override
    public void onInvisible() {
        Logger.debug(TAG, "Taboola invisible");
    }

    /**
     * Run a script in the web view after a delay
     *
     * @param script JavaScript to run
     * @param delay  delay in milliseconds
     */
    final void evaluateJs(final String script, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread. evaluateJavascript exists from KitKat; older
        // versions run the script as a javascript: URL.
        if (webView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            }, delay);
        }
    }

    /**
     * Report the widget parameters and commands to the service
     */
    private void reportWidgetData() {
        // TreeMap keeps the keys sorted. Commands are flattened as "Command<i>: <key>", so the
        // first command's mode becomes "Command0: mode". Called only with the service enabled.
        TreeMap<String, String> widgetData = new TreeMap<>();
        widgetData.put("PageId", pageId);
        widgetData.put("PageType", pageType);
        widgetData.put("PageUrl", pageUrl);
        widgetData.put("Placement", placement);
        widgetData.put("Mode", mode);
        widgetData.put("TargetType", targetType);
        widgetData.put("WidgetStyle", widgetStyle);
        widgetData.put("Publisher", publisher);
        widgetData.put("Framework", framework);
        widgetData.put("MediatedVia", mediatedVia);
        widgetData.put("IsItemClickEnabled", String.valueOf(itemClickEnabled));
        widgetData.put("IsScrollEnabled", String.valueOf(scrollEnabled));
        for (int i = 0; i < commandList.size(); i++) {
            for (Map.Entry<String, String> entry : commandList.get(i).entrySet()) {
                widgetData.put("Command" + i + ": " + entry.getKey(), entry.getValue());
            }
        }
        service.reportWidgetData(widgetId, widgetData);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow");

        viewabilityTracker.stop();

        unbindCustomTabs();

        // service
        if (service != null) {
            service.onWidgetDetached(widgetId);
        }
    }

    /**
     * Convert dp to pixels
     *
     * @param dp value in dp
     * @return rendered value in pixels
     */
    private int dpToPixels(int dp) {
        // Density 2.75 turns 100 dp into 275 px; Math.round rounds halves up.
        final float scale = getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Create the client that handles URLs and errors of the web view
     *
     * @return web view client
     */
    @SuppressWarnings("deprecation")
    protected WebViewClient getWebViewClient() {

        WebViewClient htmlViewClient = new WebViewClient() {

            // handleUrl always returns true, so the web view never navigates by itself and every
            // link is routed through handleUrl.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // adLoaded makes this a single report per load: the first error after loadHtml is
                // reported and later ones are ignored.
                if (!adLoaded) {
                    adLoaded = true;
                    if (loadListener != null)
                        loadListener.onAdFailed(description);
                    if (adListener != null)
                        adListener.onAdFailedToLoad(description);
                    postGlobalNotification("TABOOLA_DID_FAIL_AD", WidgetView.this, description);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Delegating first lets the deprecated overload report and set adLoaded, so the
                // block below finds it set and listeners hear the failure once. On M and later
                // this callback also fires for subresources, so any failed resource before a
                // result counts as a failed load.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                if (!adLoaded) {
                    adLoaded = true;
                    if (loadListener != null)
                        loadListener.onAdFailed(error.getDescription().toString());
                    if (adListener != null)
                        adListener.onAdFailedToLoad(error.getDescription().toString());
                    postGlobalNotification("TABOOLA_DID_FAIL_AD", WidgetView.this, error.getDescription().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished");

                viewabilityTracker.onPageLoaded();

                // With the service on, the rendered DOM is sent to the htmlout interface added in
                // initWebView.
                if (serviceEnabled) {
                    webView.loadUrl("javascript:htmlout.processHTML(document.documentElement.outerHTML);");
                }
            }
        };
        Logger.debug(TAG, "getWebViewClient :: initialized");
        return htmlViewClient;
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Logger.debug(TAG, "onJsAlert :: " + message);
                return super.onJsAlert(view, url, message, result);
            }
        };
    }

    final boolean handleUrl(String url) {
        boolean openUrlExternally = false;

        // Without an Activity context, popup links always go straight to openUrl. Otherwise
        // UrlUtils gets the first chance to handle them.
        if (url.contains("popup.cyratra.com")) {
            if (!activityContext) {
                openUrl(url);
                return true;
            }

            if (UrlUtils.handlePopupUrl(getContext(), url))
                return true;

            openUrl(url);
            return true;
        }

        final Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // tbla links are messages from the page, not navigation. Only onRender is acted on; other
        // authorities are ignored.
        if (scheme != null && scheme.equals("tbla")) {
            String authority = uri.getAuthority();
            if (authority.equals("onRender")) {
                String success = uri.getQueryParameter("success");
                if (success != null && success.equals("true")) {

                    // reset itemsMap
                    itemsMap = new HashMap<>();

                    // itemsMap is replaced on each successful render. Each array element is an
                    // object whose first key is the item id and whose value is its type, so
                    // [{"i1":"organic"}] maps i1 to organic. A JSON error stops parsing but keeps
                    // the entries already read.
                    try {
                        String rawItemsMap = uri.getQueryParameter("itemsMap");
                        if (rawItemsMap != null) {
                            JSONArray itemsArray = new JSONArray(rawItemsMap);
                            for (int i = 0; i < itemsArray.length(); i++) {
                                JSONObject item = itemsArray.getJSONObject(i);
                                String itemId = item.names().get(0).toString();
                                String itemType = item.getString(itemId);
                                itemsMap.put(itemId, itemType);
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    // height arrives in dp. With a missing, unparsable or non-positive height
                    // nothing is reported and nothing is resized, even when success is "true".
                    String heightStr = uri.getQueryParameter("height");
                    if (heightStr != null) {
                        int height = -1;
                        try {
                            height = dpToPixels(Integer.parseInt(heightStr));
                        } catch (Exception ex) {
                            Logger.error(TAG, "Unable to get widget height");
                        }
                        if (height > 0) {
                            // On API 19 and lower the web view is invalidated on scroll and once
                            // more after 3 s.
                            if (android.os.Build.VERSION.SDK_INT <= 19) {
                                // invalidate webView
                                addScrollListener();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        invalidateWebView();
                                    }
                                }, 3000L);
                            }

                            // Reported before resizing, so listeners get the success even if the
                            // resize then triggers a reload.
                            onAdResult(true);
                            // Resize widget
                            resizeWidgetHeight(height);
                            Logger.debug(TAG, "Ad loaded successfully. height:" + heightStr);

                        }
                    }
                } else {
                    // Any success value other than "true", including none, is reported as a failed
                    // load.
                    onAdResult(false);
                    Logger.debug(TAG, "Failed to load ad");
                }
            }
        } else {
            EventListener currentClickListener = getTaboolaEventListener();

            if (currentClickListener != null) {
                // Links outside the host checked below, and all links before a render map exists,
                // count as organic. Tracked links are looked up by their redir parameter, falling
                // back to url; an id missing from the map counts as not organic.
                boolean widgetIsOrganic = true;
                if (url.startsWith("https://trc.cyratra.com") && itemsMap != null) {
                    String redir = uri.getQueryParameter("redir");
                    if (redir == null) {
                        redir = uri.getQueryParameter("url");
                    }
                    String clickedItemType = itemsMap.get(redir);
                    if (clickedItemType != null) {
                        widgetIsOrganic = clickedItemType.equals("organic");
                    } else {
                        widgetIsOrganic = false;
                    }
                }

                // With click handling on, a true from the listener opens the link here. A false
                // suppresses it for organic items, and for any item when clickOverridable is set;
                // otherwise non-organic items still open. With click handling off the link opens
                // at once and openUrlExternally stays false, so it is not opened twice.
                if (isItemClickEnabled()) {
                    if (!currentClickListener.onItemClick(url, widgetIsOrganic)) {
                        if (!clickOverridable && !widgetIsOrganic) {
                            Logger.debug(TAG, "onItemClick: Performing default click action even though click handler returned “false”.Can only override default click action for organic items");
                            openUrlExternally = true;
                        }
                    } else {
                        openUrlExternally = true;
                    }
                } else {
                    Logger.debug(TAG, "not using click handler, item will open externally");
                    openUrl(url);
                }
            } else {
                openUrlExternally = true;
            }

            // The click callbacks and the broadcast fire for every non-tbla link, before it opens
            // and whatever the listener decided.
            if (adListener != null)
                adListener.onAdClicked();

            postGlobalNotification("TABOOLA_ITEM_DID_CLICK", this, null);

            if (openUrlExternally) {
                openUrl(url);
            }
        }
        return true;
    }

    private void onAdResult(boolean success) {
        // Only the first result after loadHtml() cleared adLoaded is reported; later onRender
        // messages for the same load are ignored.
        if (!adLoaded) {
            adLoaded = true;
            if (loadListener != null) {
                if (success) {
                    loadListener.onAdReceived(this);
                } else {
                    loadListener.onAdFailed("No ads sent");
                }
            }
            if (adListener != null) {
                if (success) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad("No ads sent");
                }
            }
            postGlobalNotification(success ? "TABOOLA_DID_RECEIVE_AD" : "TABOOLA_DID_FAIL_AD", this, null);
        }
    }

    /**
     * Resize the widget size to show all elements rendered in the ad
     *
     * @param widgetHeight current available height for ad
     */
    private void resizeWidgetHeight(int widgetHeight) {
        // With auto-resize off the height message is ignored entirely, including the resize events
        // below.
        if (autoResizeHeight) {
            // Clamped to the shared maximum: 5000 px becomes 4096 px when that is the maximum.
            if (widgetHeight > maxWidgetHeight) {
                widgetHeight = maxWidgetHeight;
                Logger.debug(TAG, "Ad height exceeds max dimensions supported by the GPU. Using max available " + maxWidgetHeight + " px");
            }
            // assign value for height
            ViewGroup.LayoutParams params = getLayoutParams();
            // Without layout params yet, a MATCH_PARENT width is used.
            if (params != null) {
                params.height = widgetHeight;
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widgetHeight);
            }
            setLayoutParams(params);

            Logger.debug(TAG, "resized widget height to " + widgetHeight + " px");

            // getHeight() still returns the height of the last layout here, since setLayoutParams
            // only requests a new one.
            postGlobalNotification("TABOOLA_VIEW_RESIZED", this, getHeight());

            if (getTaboolaEventListener() != null) {
                getTaboolaEventListener().onResize(this, getHeight());
            }

            // Runs at most once per widget: the flag is cleared before reload(), so the next
            // render does not take this path again.
            if (hardwareLayerEnabled && exceedsDrawingCache(widgetHeight) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
                hardwareLayerEnabled = false;
                reload();
            }
        }
    }

    /**
     * value must match apiAction: an Integer for the resize action and a String or null for the
     * fail action; other actions ignore it. A null value with the resize action fails when
     * unboxed. The broadcast stays inside this process.
     */
    final void postGlobalNotification(String apiAction, WidgetView widgetView, Object value) {
        Intent intent = new Intent("com.cyratra.android.GLOBAL_NOTIFICATIONS_KEY");
        intent.putExtra("GLOBAL_NOTIFICATIONS_MESSAGES_KEY", apiAction);
        WidgetParcel widgetParcel = new WidgetParcel();
        widgetParcel.setWidget(widgetView);
        intent.putExtra("GLOBAL_NOTIFICATIONS_WIDGET_KEY", widgetParcel);
        switch (apiAction) {
            case "TABOOLA_VIEW_RESIZED":
                intent.putExtra("GLOBAL_NOTIFICATIONS_VALUE_KEY", (int) value);
                break;
            case "TABOOLA_DID_FAIL_AD":
                intent.putExtra("GLOBAL_NOTIFICATIONS_VALUE_KEY", (String) value);
                break;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        Logger.debug(TAG, "post global notification " + apiAction);
    }

    private void bindCustomTabs() {
        // bind to the Chrome custom tabs service
        try {
            customTabsConnection = new CustomTabsServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    customTabsClient = null;
                }

                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    customTabsClient = client;
                }
            };

            // Binding is asynchronous; customTabsClient is set only when the connection callback
            // runs.
            CustomTabsClient.bindCustomTabsService(getContext(), "com.android.chrome", customTabsConnection);
        } catch (Exception ex) {
            Logger.error(TAG, "initComponent :: failed bind custom tab service : " + ex.toString());
        }
        // Warm-up happens only if a client is already connected at this point; the callback above
        // does not warm up.
        if (customTabsClient != null) {
            // warmup
            customTabsClient.warmup(0L);
        }
    }

    // unbind custom tabs service
    private void unbindCustomTabs() {
        if (customTabsConnection != null) {
            // Unbound from the same context that bindCustomTabs bound with, Activity or not. The
            // fields are cleared either way, so the next attach binds anew.
            try {
                getContext().unbindService(customTabsConnection);
            } catch (Exception ex) {
                Logger.error(TAG, "unbindCustomTabsService :: failed to unbind custom tab service : " + ex.toString());
            }
            customTabsConnection = null;
            customTabsSession = null;
            customTabsClient = null;
        }
    }

    /**
     * get session for Chrome tabs
     *
     * @return CustomTabs session
     */
    private CustomTabsSession getSession() {
        // One session per client, created lazily and dropped with the client. The intent builder
        // accepts a null session.
        if (customTabsClient == null) {
            customTabsSession = null;
        } else if (customTabsSession == null) {
            customTabsSession = customTabsClient.newSession(null);
        }

        return customTabsSession;
    }

    /**
     * open URL in the appropriated open mechanism
     *
     * @param url URL String
     */
    private void openUrl(String url) {
        try {
            // Custom tabs need both device support and an Activity context. Any failure to open,
            // such as no app handling the URL, is logged and dropped.
            if (customTabsSupported && activityContext) {
                openChromeTab(url);
            } else {
                openNativeBrowser(url);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "openUrlInTabsOrBrowser :: failed to open url " + ex.toString());
        }
    }

    /**
     * open widget item in chrome tab
     *
     * @param url item URL
     */
    private void openChromeTab(String url) {
        // While a tab is open further calls are ignored. onWindowVisibilityChanged clears the flag
        // once the widget's window is visible again.
        if (!chromeTabOpened) {
            if (adListener != null)
                adListener.onAdOpened();
            Logger.debug(TAG, "openChromeTab :: opening ad in a ChromeTab");
            chromeTabOpened = true;
            // try to open in chrome tab
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(getSession()).build();
            customTabsIntent.launchUrl(getContext(), Uri.parse(url));
        }
    }

    /**
     * open widget item in native browser
     *
     * @param url item URL
     */
    private void openNativeBrowser(String url) {
        if (adListener != null)
            adListener.onAdLeftApplication();
        Logger.debug(TAG, "openNativeBrowser :: opening add");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        // Starting an activity from a non-Activity context requires this flag, or startActivity
        // throws.
        if (!activityContext) {
            // add flag to open a new task for the browser
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.debug(TAG, "Widget is not using Activity context, so browser will be opened with Intent.FLAG_ACTIVITY_NEW_TASK flag");
        }
        getContext().startActivity(intent);
    }

    /**
     * Return the optional widget style added via XML
     *
     * @return the widget defined style
     */
    public String getOptionalWidgetStyle() {
        return widgetStyle;
    }

    public WidgetView setMediatedVia(String mediatedBy) {
        mediatedVia = mediatedBy;
        return this;
    }

    /**
     * Get the publisher parameter
     *
     * @return publisher parameter
     */
    public String getPublisher() {
        return this.publisher;
    }

    /**
     * Set publisher string, null or empty values are ignored
     */
    public WidgetView setPublisher(String publisher) {
        // Null or empty values are ignored, so a missing XML attribute cannot clear a value
        // already set.
        if (publisher != null && !publisher.isEmpty()) {
            this.publisher = publisher;
        }
        return this;
    }

    /**
     * Get the mode GUID parameter
     *
     * @return mode GUID
     */
    public String getMode() {
        return this.mode;
    }

    /**
     * Set mode GUID string
     */
    public WidgetView setMode(String mode) {
        if (mode != null && !mode.isEmpty()) {
            this.mode = mode;
        }
        return this;
    }

    /**
     * Return the placement parameter
     *
     * @return placement parameter
     */
    public String getPlacement() {
        return this.placement;
    }

    /**
     * Set placement string
     */
    public WidgetView setPlacement(String placement) {
        if (placement != null && !placement.isEmpty()) {
            this.placement = placement;
            // Only a non-empty placement reaches the service.
            if (serviceEnabled) {
                service.updatePlacement(widgetId, this.placement);
            }
        }
        return this;
    }

    /**
     * Return the pageType parameter
     *
     * @return pageType parameter
     */
    public String getPageType() {
        return this.pageType;
    }

    /**
     * Set pageType if it is not default value
     */
    public WidgetView setPageType(String pageType) {
        if (pageType != null && !pageType.isEmpty()) {
            this.pageType = pageType;
        }
        return this;
    }

    /**
     * Return the targetType parameter
     *
     * @return targetType parameter
     */
    public String getTargetType() {
        return this.targetType;
    }

    /**
     * Set targetType if it is not default value
     */
    public WidgetView setTargetType(String targetType) {
        if (targetType != null && !targetType.isEmpty()) {
            this.targetType = targetType;
        }
        return this;
    }

    /**
     * Return the pageUrl parameter
     *
     * @return pageUrl parameter
     */
    public String getPageUrl() {
        return this.pageUrl;
    }

    /**
     * Set pageUrl if it is not null
     */
    public WidgetView setPageUrl(String pageUrl) {
        if (pageUrl != null && !pageUrl.isEmpty()) {
            this.pageUrl = pageUrl;
        }
        return this;
    }

    /**
     * Return the PageId for rendered widget
     *
     * @return PageId of the ad
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * Get the event listener or null if no listener was set
     *
     * @return the event listener
     */
    public EventListener getTaboolaEventListener() {
        return eventListener;
    }

    /**
     * Register a listener for ad lifecycle events
     *
     * @param l ad listener call back
     */
    public WidgetView setAdListener(AdListener l) {
        this.adListener = l;
        return this;
    }

    /**
     * Set widget scroll enabled
     *
     * @param widgetScroll true to enable false o/w
     */
    public WidgetView setScrollEnabled(boolean widgetScroll) {
        // Applied on the next initWebView(), when the touch listener is set up.
        this.scrollEnabled = widgetScroll;
        return this;
    }

    /**
     * Set widget height automatically
     *
     * @param widgetAutoResizeHeight true to enable false o/w
     */
    public WidgetView setAutoResizeHeight(boolean widgetAutoResizeHeight) {
        // Read when the next render height arrives.
        this.autoResizeHeight = widgetAutoResizeHeight;
        return this;
    }

    @Deprecated
    public boolean isItemClickEnabled() {
        return itemClickEnabled;
    }

    @Deprecated
    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }
}
