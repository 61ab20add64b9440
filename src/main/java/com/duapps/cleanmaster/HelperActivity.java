/*
 * Shows a page bundled in the app's assets in a WebView. The asset path comes from the
 * "user_experience" extra, and the page can reach JsBridge under the name "Android". A loading
 * dialog is shown before the page starts to load, and HelperWebViewClient is given this activity.
 * onStop dismisses the dialog and clears the field, so a later showLoadingDialog builds a new one.
 */
package com.duapps.cleanmaster;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.LoadingDialog;
import com.duapps.cleanmaster.update.BaseUpdateActivity;

public class HelperActivity extends BaseUpdateActivity {
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        Intent intent = getIntent();
        String file = intent != null ? intent.getStringExtra("user_experience") : "";
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.addJavascriptInterface(new JsBridge(this),
                "Android");
        webview.setBackgroundColor(0xff000000);
        showLoadingDialog();
        webview.loadUrl("file:///android_asset/" + file);
        webview.setWebViewClient(new HelperWebViewClient(this));
    }

    void showLoadingDialog() {
        // The dialog is created on first use and reused while the field is set.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.common_loading);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field after dismissing it means the next showLoadingDialog call creates a
        // fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
