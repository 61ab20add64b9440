/*
 * Guide-install variant of the promotional dialog, with a blue button, an ad-show switch keyed
 * "scenery_install" and a fixed default package. Its button launches the store for
 * antivirusPackage or opens the ad URL, and records the click through recordDownloadClick under
 * recommendPackage.
 */
package com.baidu.scenery.dispatcher.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;

/**
 * Dialog for guide install.
 */
public class InstallDialogFragment extends BaseDialogFragment {

    private final String installEntry = "scenery_install";

    /**
     * Package the store launcher opens; it is fixed, whatever recommendPackage came in through the
     * intent.
     */
    private final String antivirusPackage = "com.duapps.antivirus";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_install_dialog_title;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void onButtonClick() {
        // With an ad, a URL is required before anything happens; "usedefault" selects the store
        // launcher.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(context, antivirusPackage,
                            "ScenesdkAntivirus",
                            SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                // Click stats are keyed on recommendPackage, not on the launched antivirusPackage.
                recordDownloadClick(context,recommendPackage);
            }
        } else {
            // No ad: the store launcher always runs for antivirusPackage.
            AppLauncher.launchGooglePlay(context, antivirusPackage,
                    "ScenesdkAntivirus",
                    SceneryConfig.getLaunchTag());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,"scenery_install");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.duapps.antivirus";
    }
}
