/*
 * Builds the memory-usage dialog, putting a percentage from the extras into either the local
 * resource text or the ad data's format string. A click launches mRecommendPkg, opens an ad URL or
 * does nothing, depending on mAdData and on whether mRecommendPkg is still the default. It is
 * reported only when it acted.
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

public class MemoryView extends BaseScneryView {
    /**
     * Used when the bundle carries no memory percent, which then shows as "85%".
     */
    public static final int DEFAULT_MEMORY_PERCENT = 85;

    public MemoryView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_dl_memory_icon;
    }

    @Override
    protected Spanned getContentText() {
        // The int gets a trailing "%", so an extra of 72 becomes "72%". The value is not
        // range-checked.
        String memoryPercent = mBundle.getInt("scenery_extra_memorypercent",
                DEFAULT_MEMORY_PERCENT) + "%";
        return Html.fromHtml(mContext.getString(
                StringResources.shell_dlsdk_battery_memory_content, memoryPercent));
    }

    @Override
    protected Spanned cloudContentText() {
        String memoryPercent = mBundle.getInt("scenery_extra_memorypercent",
                DEFAULT_MEMORY_PERCENT) + "%";
        Spanned sp;
        // If mAdData or its format is null, or the placeholders don't accept one string,
        // String.format throws. The catch then falls back to the local resource text with the same
        // percent.
        try {
            sp = Html.fromHtml(String.format(mAdData.contentFormat,
                    memoryPercent));
        } catch (Exception e) {
            sp = Html.fromHtml(mContext.getString(
                    StringResources.shell_dlsdk_battery_memory_content, memoryPercent));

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
        return DrawableDecimalIds.scenery_orange_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data, an empty clickUrl makes the click a no-op. "usedefault" launches
        // mRecommendPkg with the fixed tag "a", and any other value is opened as a URL.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, mRecommendPkg,
                            "ScenesdkMemory", "a");
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Without ad data, a click acts only while mRecommendPkg equals the literal that
            // getDefaultRecommendPkg returns. Any other recommendation leaves the click with no
            // action and no report.
            if (TextUtils.equals("com.daldato.optimizer.duplay", mRecommendPkg)) {
                AppLauncher.launchOrDownload(mContext,
                        mRecommendPkg,
                        "ScenesdkMemory",
                        "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_memoryusage");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.optimizer.duplay";
    }
}
