/*
 * Builds the switch-app dialog from fixed resources: an advanced title image, content text with no
 * arguments and a violet download button. Clicks follow the InstallView pattern. The launch target
 * is one fixed package that also serves as the default recommendation, and an ad URL replaces the
 * launch only when the ad data carries one.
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

public class SwitchAppView extends BaseScneryView {
    /**
     * Fixed launch target. setClick launches this package even when mRecommendPkg differs, but
     * reports under mRecommendPkg.
     */
    private final String sceneryPkgName = "com.duapps.antivirus";

    public SwitchAppView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_switch_app_dialog_title_advanced;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(mContext
                .getString(StringResources.scenery_switch_app_dialog_content_advanced));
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
        // With ad data, an empty clickUrl means no action and no report, and "usedefault" selects
        // the launch path. With no ad data, the launch always happens.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, sceneryPkgName,
                            "ScenesdkPrivacySenior", SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            AppLauncher.launchOrDownload(mContext, sceneryPkgName,
                    "ScenesdkPrivacySenior", SceneryConfig.getLaunchTag());
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_switch_app");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return sceneryPkgName;
    }
}
