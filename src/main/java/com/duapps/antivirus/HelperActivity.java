/*
 * Displays a local asset page in a WebView under a title bar, both chosen by the launching intent:
 * "extra_title" sets the title and "user_experience" gives the asset path. JavaScript is enabled,
 * and a WebAppInterface is exposed to the page as the "Android" object. A cancelable loading
 * dialog is shown before loading starts. It is dismissed when the page finishes or when the
 * activity stops, whichever comes first; both paths null the field, so the later one becomes a
 * no-op.
 */
package com.duapps.antivirus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duapps.search.ui.view.LoadingDialog;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;

public class HelperActivity extends SingleInstanceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        String title = this.getIntent().getStringExtra("extra_title");
        TitleBar t = TitleBar.create(this, R.id.title_bar);
        t.setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        }).setTitle(title);

        String urlPath = "";
        Intent intent = getIntent();
        if (intent != null) {
            urlPath = intent.getStringExtra("user_experience");
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // With caching off, each visit reads the asset again instead of reusing an earlier copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach WebAppInterface's @JavascriptInterface methods through the global
        // name "Android".
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setBackgroundColor(Color.WHITE);

        showLoading();
        webView.loadUrl("file:///android_asset/" + urlPath);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    } // End of the onCreate function


    LoadingDialog loadingDialog;

    /**
     * 弹出正在加载的界面
     */
    void showLoading() {
        // An existing dialog is reused, so repeated calls show one dialog rather than stacking new
        // ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(R.string.common_loading);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the visible activity when the page has
        // not finished loading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
