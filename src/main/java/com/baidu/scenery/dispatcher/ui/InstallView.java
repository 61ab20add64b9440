/*
 * Builds the install-scenery dialog from fixed resources: a title image, content text with no
 * arguments and a blue download button. A click either runs the launcher for one fixed package or
 * opens an ad URL. The same package constant is also the default recommendation handed to the base
 * class.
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

public class InstallView extends BaseScneryView {
    /**
     * Fixed launch target. setClick always launches this package rather than mRecommendPkg,
     * although the click report uses mRecommendPkg.
     */
    private final String sceneryPkgName = "com.duapps.antivirus";

    public InstallView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_install_dialog_title;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(mContext
                .getString(StringResources.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext
                .getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data present, an empty clickUrl makes the click do nothing and report nothing.
        // The literal "usedefault" selects the local launch path, and any other value is opened as
        // a URL. With no ad data, the launch and the report always happen.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, sceneryPkgName,
                            "ScenesdkAntivirus", SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            AppLauncher.launchOrDownload(mContext, sceneryPkgName,
                    "ScenesdkAntivirus", SceneryConfig.getLaunchTag());
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_install");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return sceneryPkgName;
    }
}
