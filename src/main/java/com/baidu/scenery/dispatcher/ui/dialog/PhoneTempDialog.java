/*
 * Temperature-warning variant of the base dialog. It reads the temperature from an intent extra,
 * using 40 when the extra is missing, and formats it into the body text. getContentText prefers
 * the ad's own format string and falls back to the bundled string resource. Clicks open the market
 * or the ad URL for the recommended package and record the click, and visibility is gated by its
 * config switch.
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

/**
 * Dialog recommending the CPU cooler app when the phone temperature is high.
 */
public class PhoneTempDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_dl_phonetemp_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        // The value is turned into a string before formatting, so the resource receives text such
        // as "40".
        int temperature = intent.getIntExtra("scenery_extra_phonetemperature", 40);
        return Html.fromHtml(getString(StringResources.shell_dlsdk_battery_phonetemp_content, temperature + ""));
    }

    @Override
    protected Spanned getContentText() {
        int temperature = intent.getIntExtra("scenery_extra_phonetemperature", 40);
        Spanned spanned;
        try {
            // contentFormat is used as a format string with one integer argument: a format "Phone
            // at %d°C" with temperature 45 gives "Phone at 45°C". A null adData, a null format or
            // a mismatched specifier throws, and the catch below uses the resource text instead.
            spanned = Html.fromHtml(String.format(adData.contentFormat, temperature));
        } catch (Exception e) {
            spanned = Html.fromHtml(getString(StringResources.shell_dlsdk_battery_phonetemp_content, temperature + ""));
        }
        return spanned;
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    /**
     * With ad data, an empty clickUrl is a silent no-op. Without ad data, the market opens only
     * when recommendPackage equals the same fixed package that getRecommendPackage returns;
     * otherwise the click does nothing.
     */
    @Override
    protected void onButtonClick() {
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.clickUrl)) {
                if ("usedefault".equals(adData.clickUrl)) {
                    AppLauncher.openMarket(context, recommendPackage,
                            "ScenesdkPhoneTemp", "a");
                } else {
                    AppLauncher.openUrl(context, adData.clickUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            if (TextUtils.equals("com.duapps.coolermaster.cpucooler",
                    recommendPackage)) {
                AppLauncher.openMarket(context, recommendPackage,
                        "ScenesdkPhoneTemp", "a");
                recordDownloadClick(context, recommendPackage);
            }
        }
    }

    @Override
    protected boolean isAdVisible() {
        return SceneryConfig.isEnabled(context, "scenery_phonetemperture");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.duapps.coolermaster.cpucooler";
    }
}
