/*
 * Fills the shared scenery dialog for the disk-usage scene with a disk header image, a message
 * built from a size and an age taken from the bundle, a download button and a click handler. Each
 * method overrides a hook of BaseScneryView and returns one part of the dialog. cloudContentText
 * formats the ad's text with the same two numbers and falls back to the local string. setClick
 * picks between the ad URL and the recommended app, then reports the click.
 */
package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;

/**
 * 磁盘占用场景
 */
public class DiskUsageView extends BaseScneryView {

    public DiskUsageView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_dialog_disk_image_header;
    }

    @Override
    protected Spanned getContentText() {
        // Bytes are converted to MB by integer division, which truncates, so 1.5 MB (1572864
        // bytes) becomes 1. A missing key gives 0.
        long size = mBundle.getLong("scenery_extra_disk_usage_size", 0) / (1024 * 1024);
        // Milliseconds are converted to days and rounded, so 1.5 days (129600000 ms) becomes 2.
        int day = (int) Math.round(mBundle.getLong("scenery_extra_disk_usage_day", 0) / (24 * 60 * 60 * 1000d));
        // Both numbers are passed to the resource string as text.
        return Html.fromHtml(mContext.getString(
                StringResources.scenery_disk_usage_dialog_content, "" + size, "" + day));
    }

    @Override
    protected Spanned cloudContentText() {
        long size = mBundle.getLong("scenery_extra_disk_usage_size", 0) / (1024 * 1024);
        int day = (int) Math.round(mBundle.getLong("scenery_extra_disk_usage_day", 0) / (24 * 60 * 60 * 1000d));
        Spanned spanned;
        // Here size (a long) and day (an int) are passed as numbers, so the ad's pattern must
        // accept them in that order. Any exception, such as a null ad or a mismatched pattern,
        // falls back to the local string.
        try{
            spanned =Html.fromHtml( String.format(mAdData.shortDesc, size, day));
        }catch (Exception e){
            spanned = Html.fromHtml(mContext.getString(
                    StringResources.scenery_disk_usage_dialog_content, "" + size, "" + day));
        }
        return spanned;
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext.getString(
                StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBg() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data but an empty adUrl, nothing opens and no click is reported. The value
        // "usedefault" opens the recommended app, and any other value is opened as a URL. Without
        // ad data, the recommended app is opened and reported.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.adUrl)) {
                if ("usedefault".equals(mAdData.adUrl)) {
                    AppLauncher.openRecommendApp(mContext, mRecommendPkg, "ScenesdkDisk",
                            SceneryConfig.getLaunchConfig());
                } else {
                    AppLauncher.openUrl(mContext, mAdData.adUrl);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            AppLauncher.openRecommendApp(mContext, mRecommendPkg, "ScenesdkDisk", SceneryConfig.getLaunchConfig());
            reportClick(mContext, mRecommendPkg);
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        // Whether to show the ad is looked up under the scene key "scenery_disk_usage".
        return DispatchHelper.shouldShowAd(mContext, "scenery_disk_usage");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.estrongs.android.pop";
    }
}
