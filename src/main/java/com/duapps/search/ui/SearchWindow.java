/*
 * Shows the full-screen search overlay: a search bar plus a web results page, a hotwords page or
 * an offline card, chosen once at construction from the passed Bundle and the network state. The
 * constructor registers connectivity and close-system-dialogs receivers, adds a SearchRootOverlay
 * to the WindowManager and fills the container. loadPage can later add a web view over the
 * hotwords or reuse it. dismiss() undoes this: it removes the overlay, unregisters both receivers
 * and releases the search bar, the hotwords view and the buzz and engine singletons. The static
 * sCreated flag lets only one window be built until dismiss() clears it.
 */
package com.duapps.search.ui;

import com.duapps.search.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.FloatHelperManager;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.config.SearchEngineManager;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.ScreenUtils;
import com.duapps.search.ui.view.AdClickListener;
import com.duapps.search.ui.view.DuSearchView;
import com.duapps.search.ui.view.HotwordItemListener;
import com.duapps.search.ui.view.NoNetworkView;
import com.duapps.search.ui.view.SearchHotwordsView;
import com.duapps.search.ui.view.SearchItemListener;
import com.duapps.search.ui.view.SearchWebViewManager;

public class SearchWindow {

    /**
     * Visibility flag shared by all instances; FloatSearchWindow.show sets it to true and
     * dismiss() sets it to false.
     */
    static boolean sVisible = false;
    //当次搜索的来源
    String sourceTag = "";
    //创建要访问的url
    private String searchUrl;
    //首次访问的搜索内容
    private String searchContent;
    //搜索的sid
    int searchSid;
    //是否来自swdbto跳转
    boolean swdbtoFlag;
    boolean isSwdbto;


    Context appContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    FrameLayout searchRoot;
    DuSearchView searchBar;
    FrameLayout container;

    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver closeDialogReceiver;
    long createdTime;
    /**
     * Static guard, set by the first constructor and cleared only in dismiss(), so only one window
     * is built at a time.
     */
    static boolean sCreated = false;
    private FrameLayout rootOverlay;
    SearchHotwordsView hotwordsView;
    ViewGroup hotwordsContainer;
    SearchWebViewManager hotwordsPanel;
    View adContentView;
    NoNetworkView localCardPresenter;
    View localCardView;

    AdClickListener hotwordFocusListener = new HotwordFocusListener(this);
    /**
     * 热词区域点击监听器
     */
    HotwordItemListener hotwordItemListener = new HotwordItemClickListener(this);
    /**
     * 搜索词点击监听器
     */
    SearchItemListener searchItemListener = new SearchItemClickListener(this);

    public SearchWindow(final Context context, Bundle data) {
        // When another window is already built, the constructor returns with every field at its
        // default, so this object shows nothing and registers no receivers.
        if (!sCreated) {
            sCreated = true;
            // A null Bundle leaves searchUrl and searchContent null and searchSid at 0, which
            // leads to the hotwords page when the device is online.
            if (data != null) {
                // A missing key makes sourceTag null rather than empty; the isEmpty checks that
                // follow handle both cases.
                sourceTag = data.getString("searchSourceTagKey");
                searchUrl = data.getString("searchUrl");
                searchContent = data.getString("searchContentKey");
                searchSid = data.getInt("searchSidKey");
                LogHelper.d("SearchWindow", "sid : " + searchSid);
                if (!TextUtils.isEmpty(sourceTag)) {
                    SearchReporter.getInstance(context).reportSourceTag(sourceTag);
                }
                swdbtoFlag = data.getBoolean("swdbto_key", false);
            }
            appContext = context.getApplicationContext();
            //注册网络变化监听器
            registerConnectivityReceiver();
            // Both receivers are registered on the application context and are unregistered only
            // in dismiss().
            registerCloseReceiver();
            //通过window显示
            windowManager = (WindowManager) appContext.getSystemService(Context
                    .WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            // Unlike the float settings window, this window adds FLAG_LAYOUT_IN_SCREEN so its
            // layout covers the whole screen; the status bar height is added back as top padding
            // below.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            searchRoot = (FrameLayout) LayoutInflater.from(appContext).inflate(R.layout
                    .du_search_fragment_activity, null);
            searchRoot.setPadding(0, ScreenUtils.getStatusBarHeight(appContext), 0, 0);
            searchBar = (DuSearchView) searchRoot.findViewById(R.id.du_search_bar);
            searchBar.setOnSearchBarOnFocusListener(new SearchBarFocusListener(this));
            searchBar.setOnSearchItemClickListener(new SearchBarItemClickListener(this));
            searchBar.setSourceTag(sourceTag);
            container = (FrameLayout) searchRoot.findViewById(R.id.container);
            SearchReporter.getInstance(appContext).reportSearchWindowCreated();

            rootOverlay = new SearchRootOverlay(this, appContext);
            rootOverlay.addView(searchRoot);
            // The overlay is attached before the content is chosen, so the window appears even
            // when no content view gets added.
            windowManager.addView(rootOverlay, layoutParams);

            //启动不同的页面
            if (CommonUtils.isNetworkConnected(appContext)) {
                // Results open directly only when both a url and a content string were passed;
                // either one alone falls back to the hotwords page.
                if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(searchContent)) {
                    //启动webview
                    searchBar.setCurrentSearchContent(searchContent);
                    // Type 2 is passed on to the web view manager as searchUrlType.
                    loadPage(searchUrl, 2);
                } else {
                    //在热词页面
                    if (hotwordsView == null) {
                        Bundle extras = new Bundle();
                        extras.putString("sourceTagKey", sourceTag);
                        extras.putInt("sidKey", searchSid);
                        hotwordsView = new SearchHotwordsView(appContext, extras);
                        adContentView = hotwordsView.createView(searchRoot);
                        // The listeners are attached only when the hotwords view produced content;
                        // otherwise the container stays empty.
                        if (adContentView != null) {
                            container.addView(adContentView);
                            hotwordsView.setSearchItemListener(searchItemListener);
                            hotwordsView.setHotwordItemListener(hotwordItemListener);
                            hotwordsView.setAdClickListener(hotwordFocusListener);
                        }
                    } else {
                        hotwordsView.setSearchItemListener(searchItemListener);
                    }
                }
            } else {
                //无网络则展示本地卡片
                localCardPresenter = new NoNetworkView(appContext);
                // With no network the offline card takes the place of both pages; a null view
                // leaves the container empty.
                localCardView = localCardPresenter.createView(searchRoot);
                if (localCardView != null) {
                    container.addView(localCardView);
                }
            }
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new ConnectivityReceiver(this);
        appContext.registerReceiver(networkReceiver, filter);
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogReceiver = new CloseDialogReceiver(this);
        appContext.registerReceiver(closeDialogReceiver, filter);
    }

    /**
     * 展示在热词之上的WebView
     *
     * @param url  要访问的url
     * @param type 访问的类型
     */
    final void loadPage(String url, int type) {
        // Creates the web view manager lazily. The first call builds the results view from the
        // url, the type and the source tag and adds it to the FrameLayout after any hotwords
        // content, so it draws on top. Later calls only load the new url into the existing view
        // and ignore type.
        if (hotwordsPanel == null) {
            hotwordsPanel = new SearchWebViewManager(appContext);
        }

        if (hotwordsContainer == null) {
            Bundle extras = new Bundle();
            extras.putString("searchUrl", url);
            extras.putInt("searchUrlType", type);
            extras.putString("searchSourceTagKey", sourceTag);
            hotwordsContainer = hotwordsPanel.createView(searchRoot, extras);
            container.addView(hotwordsContainer);
        } else {
            hotwordsPanel.loadSearchUrl(url);
        }
    }

    /**
     * Clears sCreated first so a new window can be built; the overlay and both receiver fields are
     * nulled after removal, so a second dismiss() skips them.
     */
    protected void dismiss() {
        sCreated = false;
        if (windowManager != null && rootOverlay != null) {
            windowManager.removeView(rootOverlay);
            rootOverlay = null;
        }
        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (searchBar != null) {
            searchBar.release();
        }
        //释放资源
        SearchBuzzController.getInstance(appContext).detachCallback();
        SearchEngineManager.getInstance(appContext).release();
        if (closeDialogReceiver != null) {
            appContext.unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }
        if (localCardPresenter != null) {
            localCardPresenter.dismissDialog();
        }
        if (hotwordsView != null) {
            hotwordsView.setAdClickListener((AdClickListener) null);
            hotwordsView.release();
            hotwordsView.destroy();
        }
        sVisible = false;
        // Only on releases before Android 5.1, as reported by isAndroid51OrLater, the float helper
        // manager gets a null package list when the window closes.
        if (!FloatHelperManager.isAndroid51OrLater()) {
            FloatHelperManager.getInstance(appContext).onPackagesEntered((String[]) null);
        }
    }

    /**
     * Sets the static visibility flag; FloatSearchWindow.show calls it with true.
     */
    public static void setVisibleFlag(boolean visible) {
        sVisible = visible;
    }
}
