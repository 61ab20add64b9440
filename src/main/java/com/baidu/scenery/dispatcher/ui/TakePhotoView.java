/*
 * Builds the take-photo dialog from fixed resources: a title image, content text with no arguments
 * and an orange download button. It launches mRecommendPkg or opens an ad URL on click. Its show
 * report depends on where the scenery was triggered and on whether the base class chose the GIF
 * layout.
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
import com.baidu.scenery.helper.ReportHelper;

public class TakePhotoView extends BaseScneryView {

    public TakePhotoView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_magic_pic_title;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(mContext
                .getString(StringResources.scenery_take_photo_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext
                .getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableDecimalIds.scenery_orange_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data, an empty clickUrl makes the click a no-op. "usedefault" launches
        // mRecommendPkg, and any other value is opened as a URL.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext,
                            mRecommendPkg,
                            "ScenesdkBeautify",
                            SceneryConfig.getLaunchTag());
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Without ad data the launch does not depend on which package is recommended, unlike
            // MemoryView, which requires the default package.
            AppLauncher.launchOrDownload(mContext,
                    mRecommendPkg,
                    "ScenesdkBeautify",
                    SceneryConfig.getLaunchTag());
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected void reportShow() {
        // A missing source extra is null. It matches neither literal below, so the plain
        // reportShow is used.
        String fromWhere = mBundle.getString("scenery_extra_source");
        // The event type gains a "_gif" suffix when mUiType is UI_TYPE_GIF, so both kinds of
        // report tell the GIF and static layouts apart.
        String type = mUiType == UI_TYPE_GIF ? "ScenesdkBeautify_gif"
                : "ScenesdkBeautify";

        if (TextUtils.equals(fromWhere, "extra_source_home")) {
            ReportHelper.reportShowExtra(mContext, mRecommendPkg,
                    "home", type, null);
        } else if (TextUtils.equals(fromWhere, "extra_source_gallery")) {
            ReportHelper.reportShowExtra(mContext, mRecommendPkg,
                    "gallery", type, null);
        } else {
            ReportHelper.reportShow(mContext, mRecommendPkg,
                    type, null);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_take_photo");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "cn.jingling.motu.photowonder";
    }
}
