/*
 * Promotes a fixed package through the base dialog and also overrides impression reporting. Clicks
 * use the hosting activity instead of the shared context. After any click that activity is
 * finished, so the host closes even when an empty clickUrl opened nothing. reportImpression
 * derives the stats entry from displayMode and maps known source values to short labels before
 * reporting.
 */
package com.baidu.scenery.dispatcher.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.baidu.scenery.stats.StatsReporter;

public class TakePhotoDialog extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_magic_pic_title;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.scenery_take_photo_dialog_content));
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
        // The activity is captured once and used for launching and recording. finish() runs after
        // every branch, including the no-op one where clickUrl is empty.
        FragmentActivity activity = getActivity();
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.clickUrl)) {
                if ("usedefault".equals(adData.clickUrl)) {
                    AppLauncher.openMarket(activity, recommendPackage,
                            "ScenesdkBeautify", "a");
                } else {
                    AppLauncher.openUrl(activity, adData.clickUrl);
                }
                recordDownloadClick(activity, recommendPackage);
            }
        } else {
            AppLauncher.openMarket(activity, recommendPackage,
                    "ScenesdkBeautify", "a");
            recordDownloadClick(activity, recommendPackage);
        }
        getActivity().finish();
    }

    @Override
    protected void reportImpression() {
        // displayMode 2 selects the entry with the "_gif" suffix, and any other mode uses the
        // plain entry. The choice is stored in the shared entry field, not only passed to the
        // report.
        if (displayMode == 2) {
            entry = "ScenesdkBeautify_gif";
        } else {
            entry = "ScenesdkBeautify";
        }
        // Known sources are shortened: "extra_source_home" is reported as "home" and
        // "extra_source_gallery" as "gallery". Any other value, including null, is passed through
        // unchanged.
        if (TextUtils.equals(source, "extra_source_home")) {
            StatsReporter.reportDialogShow(getActivity(), recommendPackage, "home", entry);
        } else if (TextUtils.equals(source, "extra_source_gallery")) {
            StatsReporter.reportDialogShow(getActivity(), recommendPackage, "gallery", entry);
        } else {
            StatsReporter.reportDialogShow(getActivity(), recommendPackage, source, entry);
        }
    }

    @Override
    protected boolean isAdVisible() {
        return SceneryConfig.isEnabled(context, "scenery_take_photo");
    }

    @Override
    protected String getRecommendPackage() {
        return "cn.jingling.motu.photowonder";
    }
}
