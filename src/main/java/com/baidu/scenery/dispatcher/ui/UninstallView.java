/*
 * Builds the uninstall dialog, putting the removed app's name from the extras into either the
 * local resource text or the ad data's format string. It shows a violet download button. A click
 * launches mRecommendPkg, opens an ad URL or does nothing, depending on mAdData and its clickUrl.
 */
package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.SceneryConfig;

public class UninstallView extends BaseScneryView {

    public UninstallView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_uninstall_dialog_left;
    }

    @Override
    protected Spanned getContentText() {
        // The name is read without a default. If the extra is missing it is null, and a %s
        // placeholder prints it as "null".
        String appName = mBundle.getString("scenery_extra_uninstall_appname");
        return Html.fromHtml(mContext
                .getString(StringResources.scenery_uninstall_dialog_content,
                        appName));
    }

    @Override
    protected Spanned cloudContentText() {
        String appName = mBundle.getString("scenery_extra_uninstall_appname");
        Spanned sp;
        try {
            // The cloud format must accept a single string argument. For example, "%s left junk"
            // with "Foo" gives "Foo left junk". A null mAdData or format, or a mismatched
            // placeholder, throws and falls back to the local resource with the same name.
            sp = Html.fromHtml(String.format(mAdData.contentFormat,
                    appName));
        } catch (Exception e) {
            sp = Html.fromHtml(mContext
                    .getString(StringResources.scenery_uninstall_dialog_content,
                            appName));

        }

        return sp;
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext
                .getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableDecimalIds.scenery_violet_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data, an empty clickUrl means no action and no report. "usedefault" launches
        // mRecommendPkg with the configured launch tag, and any other value is opened as a URL.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, mRecommendPkg,
                            "ScenesdkUninstall", SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Without ad data, mRecommendPkg is launched and reported no matter which package it
            // holds.
            AppLauncher.launchOrDownload(mContext, mRecommendPkg, "ScenesdkUninstall",
                    SceneryConfig.getLaunchTag());
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_uninstall");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
