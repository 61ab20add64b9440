/*
 * Disk-usage variant of the promotional dialog that shows a size and a day count taken from the
 * intent, in its own content string and in the ad's description. getDialogContent and
 * getContentText both divide the size extra by 1024*1024 and convert the day extra from
 * milliseconds to rounded days. The blue button launches the store or the ad URL and records the
 * click.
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

public class DiskUsageDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_dialog_disk_image_header;
    }

    @Override
    protected Spanned getDialogContent() {
        long size = intent.getLongExtra("scenery_extra_disk_usage_size", 0);
        // Integer division truncates: 5767168 gives 5, and anything under 1048576 gives 0.
        size = size / (1024 * 1024);

        long dayMillis = intent.getLongExtra("scenery_extra_disk_usage_day", 0);
        // Divides by the milliseconds in a day and rounds: 129600000 is 1.5 days, reported as 2.
        int day = (int) Math.round(dayMillis / (1000 * 60 * 60 * 24.0));

        // Both numbers are passed as strings, so the resource string's placeholders receive text.
        return Html.fromHtml(getString(StringResources.scenery_disk_usage_dialog_content, size + "", day + ""));
    }

    @Override
    protected Spanned getContentText() {
        long size = intent.getLongExtra("scenery_extra_disk_usage_size", 0);
        size = size / (1024 * 1024);
        long dayMillis = intent.getLongExtra("scenery_extra_disk_usage_day", 0);
        int day = (int) Math.round(dayMillis / (1000 * 60 * 60 * 24.0));
        Spanned spanned = null;
        try {
            // Here the numbers go in as long and int, so the ad text needs specifiers that accept
            // integers. A mismatch or a null description throws, and the built-in string is used
            // instead.
            spanned = Html.fromHtml(String.format(adData.shortDesc, size, day));
        } catch (Exception e) {
            spanned = Html.fromHtml(getString(StringResources.scenery_disk_usage_dialog_content, size + "", day + ""));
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

    @Override
    protected void onButtonClick() {
        // An ad without a URL leaves the click with no effect; "usedefault" selects the store
        // launcher for recommendPackage.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(context, recommendPackage,
                            "ScenesdkDisk",
                            SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context, recommendPackage);
            }
        } else {
            // No ad: the store is always launched for recommendPackage and the click recorded.
            AppLauncher.launchGooglePlay(context, recommendPackage,
                    "ScenesdkDisk",
                    SceneryConfig.getLaunchTag());
            recordDownloadClick(context, recommendPackage);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,"scenery_disk_usage");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.estrongs.android.pop";
    }
}
