/*
 * Configures the shared base dialog to promote one fixed package, supplying the icon,
 * HTML-formatted body and button text, button background, the config switch that gates the ad, and
 * the click behavior. The base class calls these hooks and owns the state used here (context,
 * intent, adData, recommendPackage). onBeforeInflate fills intent from the hosting activity when
 * the base has not set one.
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

public class AntivirusDialog extends BaseDialogFragment {

    /**
     * Opened in the market both when ad data is absent and when the ad asks for the default
     * target; getRecommendPackage also returns it.
     */
    private final String antivirusPackage = "com.duapps.antivirus";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_switch_app_dialog_title_advanced;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.scenery_switch_app_dialog_content_advanced));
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
     * With no ad data the market page opens. With ad data, an empty clickUrl does nothing at all,
     * the literal "usedefault" opens the market, and any other value is opened as a URL. Each path
     * that opens something also records the click.
     */
    @Override
    protected void onButtonClick() {
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.clickUrl)) {
                if ("usedefault".equals(adData.clickUrl)) {
                    AppLauncher.openMarket(context, antivirusPackage, "ScenesdkPrivacySenior",
                            SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(context, adData.clickUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            AppLauncher.openMarket(context, antivirusPackage, "ScenesdkPrivacySenior",
                    SceneryConfig.getLaunchTag());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return SceneryConfig.isEnabled(context, "scenery_switch_app");
    }

    @Override
    protected String getRecommendPackage() {
        return antivirusPackage;
    }

    @Override
    protected void onBeforeInflate() {
        // Only fills intent when it is still null, so an intent that is already set is kept.
        if (intent == null) {
            intent = getActivity().getIntent();
        }
    }
}
