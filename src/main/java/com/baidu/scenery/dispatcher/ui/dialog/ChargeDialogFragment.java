/*
 * Overcharge variant of the promotional dialog that puts a charge time, read from the intent, into
 * both its own content string and the ad's description. getDialogContent and getContentText both
 * convert the duration extra to whole minutes. A green button launches the store or the ad URL and
 * records the click, with the launch tag taken from SceneryConfig.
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
 * Dialog for overcharged.
 */
public class ChargeDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_chargebattery_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        // The extra is divided by 60000.0 and rounded: 150000 gives 2.5, which Math.round makes 3.
        // A missing extra gives 0.
        int chargeTime = (int) Math.round(intent.getLongExtra(
                "scenery_charge_extra_minutes", 0) / 60000.0);
        return Html.fromHtml(getString(StringResources.scenery_charge_dialog_content, chargeTime));
    }

    @Override
    protected Spanned getContentText() {
        int chargeTime = (int) Math.round(intent.getLongExtra(
                "scenery_charge_extra_minutes", 0) / 60000.0);
        Spanned spanned = null;
        try {
            // The ad's short description is used as a format string with the minute count. A null
            // description or a specifier that cannot take an int throws, and the catch falls back
            // to the built-in content string.
            spanned = Html.fromHtml(String.format(adData.shortDesc, chargeTime));
        } catch (Exception e) {
            spanned = Html.fromHtml(getString(StringResources.scenery_charge_dialog_content, chargeTime));
        }
        return spanned;
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_green_gradient_btn;
    }

    @Override
    protected void onButtonClick() {
        // Same ad rules as the other dialogs: no URL means no action, and "usedefault" means the
        // store launcher for recommendPackage.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(
                            context,
                            recommendPackage,
                            "ScenesdkOvercharge",
                            SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context,recommendPackage);
            }
        } else {
            // Without an ad, the store launcher runs unconditionally for recommendPackage, unlike
            // the variants that first compare the package.
            AppLauncher.launchGooglePlay(context, recommendPackage, "ScenesdkOvercharge", SceneryConfig.getLaunchTag());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,"scenery_charge");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.daldato.dxbs";
    }
}
