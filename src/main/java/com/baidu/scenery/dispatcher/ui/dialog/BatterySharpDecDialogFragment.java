/*
 * Battery sharp-drop variant of the promotional dialog, with a fixed icon, content string and blue
 * button, an ad-show switch keyed "scenery_battery_sharpdec" and a fixed fallback package. Its
 * button opens the ad's URL or the store launcher, then logs the click through
 * recordDownloadClick.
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

public class BatterySharpDecDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_dl_batterysharpdec_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.shell_dlsdk_battery_sharpdec_content));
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
        // With an ad, nothing happens unless the ad carries a URL. The value "usedefault" means
        // open the store page for recommendPackage through launchGooglePlay instead of the URL
        // itself. The click is recorded for either choice.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(context, recommendPackage,
                            "ScenesdkBatterySharpDec",
                            "a");
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            // With no ad, loadArguments has set recommendPackage to getRecommendPackage(), which
            // returns this same string, so the launch and click record follow.
            if (TextUtils.equals("com.daldato.dxbs", recommendPackage)) {
                AppLauncher.launchGooglePlay(context, recommendPackage,
                        "ScenesdkBatterySharpDec",
                        "a");
                recordDownloadClick(context, recommendPackage);
            }
        }
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,
                "scenery_battery_sharpdec");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.daldato.dxbs";
    }

}
