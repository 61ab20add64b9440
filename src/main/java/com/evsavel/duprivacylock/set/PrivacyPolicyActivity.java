/*
 * Shows the privacy policy from the app's bundled assets in a WebView, choosing the HTML file by
 * the app's package name and the device language.
 */
package com.evsavel.duprivacylock.set;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;

import java.io.IOException;
import java.util.Locale;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_privacy_policy);
        TitleBar.create(this, R.id.titlebar)
                .setTitleRes(R.string.about_text1)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                });
        String pkgName = SettingsStore.getAppPackage(this);
        String language = Locale.getDefault().getLanguage();
        AssetManager assetManager = getAssets();
        // When the package name contains the checked substring, a language-specific page is tried
        // first, with the default locale's language code (such as en) placed after policy- in the
        // asset name; every other package loads policy.html.
        if (pkgName.contains("simeji")) {
            try {
                // Opening and then closing the asset only checks that the localized file exists; a
                // missing file throws IOException, and the catch block loads the language-neutral
                // variant instead.
                assetManager.open("policy-" + language + "-simeji.html").close();
                ((WebView)findViewById(R.id.webView)).loadUrl("file:///android_asset/policy-" + language + "-simeji.html");
            } catch (IOException e) {
                ((WebView)findViewById(R.id.webView)).loadUrl("file:///android_asset/policy-simeji.html");
                e.printStackTrace();
            }
        } else {
            ((WebView)findViewById(R.id.webView)).loadUrl("file:///android_asset/policy.html");
        }

    }
}
