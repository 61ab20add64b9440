/*
 * Hosts a WebView that shows search results. createView stores the search bundle, inflates the
 * layout, sets up the progress bar and the WebView, and then loads the bundle's searchUrl.
 * loadSearchUrl first rewrites the type parameter from the stored bundle and then appends user
 * parameters before loading. loadSearchUrl needs the WebView that createView sets up, and goBack
 * returns false until it exists. The progress bar is updated by ProgressChromeClient.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.duapps.search.R;
import com.duapps.search.internal.util.AdIdCache;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.DebugLog;

public class SearchWebViewManager {
    private static final String TAG = "SearchWebViewMgr";

    /**
     * Package-visible so that ProgressChromeClient can update it.
     */
    ProgressBar progressBar;
    View blackBackground;
    private Context context;
    private WebView webView;
    /** 初始化创建后就不会改变的数据 */
    private Bundle arguments;


    public SearchWebViewManager(Context ctx){
        this.context = ctx.getApplicationContext();
    }


    /**
     * 创建webveiw view
     * @param searchParams  搜索需要保存的数据，如type等
     * @return              ViewGroup
     */
    public ViewGroup createView(final View container, Bundle searchParams){
        // Stored before loading, because rewriteSourceTag reads the search source tag from these
        // arguments.
        this.arguments = searchParams;
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_webview_fragment_layout, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        // WebView reports progress from 0 to 100, so with this maximum the value passes through
        // unchanged.
        progressBar.setMax(100);
        blackBackground = view.findViewById(R.id.black_bg);
        blackBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logDebug(TAG, "mAdBg onClick");
                blackBackground.setVisibility(View.GONE);
                DuSearchView searchView = (DuSearchView) container.findViewById(R.id.du_search_bar);
                searchView.clearSearchFocus();
            }
        });
        // The WebView must be found and configured before loadSearchUrl below uses it.
        initWebView(view);

        String searchUrl = searchParams.getString("searchUrl");
        loadSearchUrl(searchUrl);
        return view;
    }

    /**
     * webview 返回事件处理
     * @return  true 如果可以返回，否者false
     */
    public boolean goBack(){
        if(webView != null && webView.canGoBack()){
            DebugLog.logDebug(TAG, "canGoBack");
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 根据url加载网页
     * @param url  原始的搜索url，有些参数需要替换
     */
    public void loadSearchUrl(String url) {
        // The rewrite comes first, so the user parameters are appended to the URL that already
        // carries the updated type.
        url = rewriteSourceTag(url);
        url = appendUserParams(url);

        // The flag check avoids building the log string when debug logging is off.
        if(DebugLog.debugEnabled){
            DebugLog.logDebug(TAG, "searchUrl : " + url);
        }
        webView.loadUrl(url);
    }

    /**
     * Finds the WebView in the given root and sets its options and clients; createView calls it
     * once per created view.
     */
    private void initWebView(ViewGroup root) {
        webView = (WebView) root.findViewById(R.id.search_webview);

        // Before KitKat, the three named JavaScript interfaces are removed and password saving is
        // turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.getSettings().setSavePassword(false);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, pages are loaded from the network and not from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置是否自动加载图片，默认这个属性为true，如果它为false，WebVeiw不会去加载网页中的图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 设置WebView是否从网络加载图片资源
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each link itself, so navigation stays
                // inside this view.
                return false;
            }
        });
    }


    /**
     * 修改搜索type，参数key为 "&type="
     * @param oldSearchUrl              原始搜索url
     * @return                          url 替换搜索类型后的url
     */
    private String rewriteSourceTag(String oldSearchUrl) {
        if(DebugLog.debugEnabled){
            DebugLog.logDebug(TAG, "oldSearchUrl: " + oldSearchUrl);
        }
        if(!TextUtils.isEmpty(oldSearchUrl)){
            Uri searchUri = Uri.parse(oldSearchUrl);
            // The rewrite needs a hierarchical URI for query parameters and stored arguments;
            // otherwise the URL is returned as given.
            if(searchUri.isHierarchical() && arguments != null){
                String oldKey = "&type=";
                String oldSearchType = searchUri.getQueryParameter("type");

                String newSearchType = arguments.getString("searchSourceTagKey");

                // Example: with ?q=x&type=a and a stored tag of b, the substring &type=a becomes
                // &type=b, and a tag equal to the current type leaves the URL unchanged.
                if(oldSearchType != null && !oldSearchType.equals(newSearchType)){
                    oldSearchUrl = oldSearchUrl.replace(oldKey + oldSearchType, oldKey + newSearchType);
                }
            }
        }
        return oldSearchUrl;
    }

    /**
     * 搜索参数追加用户参数信息
     * @param oldSearchUrl  原始搜索url
     * @return              url 追加用户参数信息的url
     */
    private String appendUserParams(String oldSearchUrl) {
        if(DebugLog.debugEnabled){
            DebugLog.logDebug(TAG, "oldSearchUrl: " + oldSearchUrl);
        }
        // Only URLs containing the fixed search endpoint path get extra parameters; all others
        // pass through unchanged.
        if(!TextUtils.isEmpty(oldSearchUrl) && oldSearchUrl.contains("trends.mobitech-search.xyz/v1/search")){
            StringBuilder searchUrlBuilder = new StringBuilder(oldSearchUrl);

            String userIdKey = "&user_id=";
            // Presence is checked on the original string, so an existing &user_id= or &c= pair is
            // not added twice. Example: ...?q=x becomes ...?q=x&user_id=<ad id>&c=<country code>.
            if(!oldSearchUrl.contains(userIdKey)){
                searchUrlBuilder.append(userIdKey).append(AdIdCache.getAdId(context));
            }

            String channelIdKey = "&c=";
            if(!oldSearchUrl.contains(channelIdKey)){
                searchUrlBuilder.append(channelIdKey).append(CommonUtils.getCountryCode(context));
            }
            oldSearchUrl = searchUrlBuilder.toString();
        }
        return oldSearchUrl;
    }

}
