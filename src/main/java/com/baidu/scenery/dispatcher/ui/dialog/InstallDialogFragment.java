package com.baidu.scenery.dispatcher.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.scenery.Drawable2;
import com.baidu.scenery.ScenerySdk;
import com.baidu.scenery.StringRes;
import com.baidu.scenery.dispatcher.MarketLauncher;
import com.baidu.scenery.dispatcher.SceneryPrefs;

/**
 * Dialog for guide install.
 */
public class InstallDialogFragment extends BaseDialogFragment {

    private final String installEntry = "scenery_install";

    private final String antivirusPackage = "com.duapps.antivirus";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return Drawable2.scenery_install_dialog_title;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringRes.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringRes.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return Drawable2.scenery_blue_gradient_btn;
    }

    /**
     * The store always opens antivirusPackage, yet the click is recorded under recommendPackage.
     * The two differ when ad data kept a recommend package from the intent.
     */
    @Override
    protected void onButtonClick() {
        // With ad data, an empty adUrl does nothing and records no click; "usedefault" takes the
        // store path, and other values open as a URL.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    MarketLauncher.openGooglePlay(context, antivirusPackage,
                            "ScenesdkAntivirus",
                            ScenerySdk.getTrackingValue());
                } else {
                    MarketLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context,recommendPackage);
            }
        } else {
            MarketLauncher.openGooglePlay(context, antivirusPackage,
                    "ScenesdkAntivirus",
                    ScenerySdk.getTrackingValue());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return SceneryPrefs.isAdLabelShown(context,"scenery_install");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.duapps.antivirus";
    }
}
