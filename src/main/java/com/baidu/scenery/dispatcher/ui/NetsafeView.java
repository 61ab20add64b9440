/*
 * Builds the net-safety dialog from fixed resources: an icon, content text with no arguments and
 * an orange download button. The click logic matches MemoryView. Ad data decides between launching
 * mRecommendPkg and opening a URL, and without ad data only the default package is launched.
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

public class NetsafeView extends BaseScneryView {

    public NetsafeView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_dl_netsafe_icon;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(mContext
                .getString(StringResources.shell_dlsdk_battery_netsafe_content));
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
        if (mAdData != null) {
            // Present ad data with an empty clickUrl skips both the action and the report.
            // "usedefault" is a literal marker for the launch path, not a real URL.
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, mRecommendPkg,
                            "ScenesdkNetsafe", "a");
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // This is compared with the same literal getDefaultRecommendPkg returns. Changing one
            // without the other makes this branch stop launching, and clicks without ad data then
            // do nothing.
            if (TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)) {
                AppLauncher.launchOrDownload(mContext,
                        mRecommendPkg,
                        "ScenesdkNetsafe",
                        "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_netsafe");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
