/*
 * Promotes a fixed package through the base dialog when its config switch is on, showing static
 * HTML text and a download button. Clicks tag market launches with the entry name and the launch
 * tag from config, then record the click.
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
import com.baidu.scenery.SceneryConfig;

public class UninstallDialog extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_uninstall_dialog_left;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.shell_dlsdk_battery_uninstall_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_violet_gradient_btn;
    }

    /**
     * No ad data opens the market. With ad data, an empty clickUrl is a silent no-op, "usedefault"
     * opens the market, and any other value is opened as a URL. recordDownloadClick runs only when
     * something was opened.
     */
    @Override
    protected void onButtonClick() {
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.clickUrl)) {
                if ("usedefault".equals(adData.clickUrl)) {
                    AppLauncher.openMarket(context, recommendPackage,
                            "ScenesdkUninstall", SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(context, adData.clickUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            AppLauncher.openMarket(context, recommendPackage,
                    "ScenesdkUninstall", SceneryConfig.getLaunchTag());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        // Config is queried on each call rather than stored in a field of this dialog.
        return SceneryConfig.isEnabled(context, "scenery_uninstall");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.daldato.optimizer.duplay";
    }
}
