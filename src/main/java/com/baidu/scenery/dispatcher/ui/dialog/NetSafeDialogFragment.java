/*
 * Network-safety variant of the promotional dialog, with a fixed icon, content string and orange
 * button, an ad-show switch keyed "scenery_netsafe" and a fixed default package. Its button
 * follows the same flow as the other variants. When an ad with a URL exists, it opens the ad URL
 * or the store launcher; with no ad, it uses the store launcher for the default package. Either
 * way, recordDownloadClick follows.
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
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;

public class NetSafeDialogFragment extends BaseDialogFragment {


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_dl_netsafe_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.shell_dlsdk_battery_netsafe_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_orange_gradient_btn;
    }

    @Override
    protected void onButtonClick() {
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                // "usedefault" tells the dialog to open the store page for recommendPackage rather
                // than a web URL.
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(context, recommendPackage,
                            "ScenesdkNetsafe",
                            "a");
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            // With no ad, loadArguments reset recommendPackage to this same value, so this branch
            // launches and records.
            if (TextUtils.equals("com.daldato.optimizer.duplay", recommendPackage)) {
                AppLauncher.launchGooglePlay(context, recommendPackage,
                        "ScenesdkNetsafe",
                        "a");
                recordDownloadClick(context, recommendPackage);
            }
        }
    }

    @Override
    protected boolean isAdVisible() {
        // Decides between VISIBLE and INVISIBLE for the ad badge in updateViews.
        return DispatchHelper.isAdShowEnabled(context,
                "scenery_netsafe");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.daldato.optimizer.duplay";
    }
}
