/*
 * Fills the shared scenery dialog for the charging scene with a battery icon, a message built from
 * a minute count in the bundle, a download button and a click handler. Each method overrides a
 * hook of BaseScneryView and returns one part of the dialog. cloudContentText formats the ad's own
 * text and falls back to the local string that getContentText uses. setClick opens either the ad
 * URL or the recommended app, then reports the click.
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

public class ChargeView extends BaseScneryView {

    public ChargeView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_chargebattery_icon;
    }

    @Override
    protected Spanned getContentText() {
        // The bundle holds milliseconds. Dividing by 60000.0 and rounding gives whole minutes, so
        // 150000 ms becomes 2.5, which rounds to 3. A missing key gives 0.
        int minutes = (int) Math.round(mBundle.getLong("scenery_charge_extra_minutes", 0) / (60 * 1000d));
        return Html.fromHtml(mContext.getString(
                StringResources.scenery_charge_dialog_content, minutes));
    }

    @Override
    protected Spanned cloudContentText() {
        int minutes = (int) Math.round(mBundle.getLong("scenery_charge_extra_minutes", 0) / (60 * 1000d));
        Spanned spanned;
        // The ad's shortDesc is used as a format pattern with the minute count as its one
        // argument. Any exception, including a null ad or a malformed pattern, falls back to the
        // local string.
        try{
            spanned = Html.fromHtml(
                    String.format(mAdData.shortDesc, minutes));
        }catch (Exception e){
            spanned = Html.fromHtml(mContext.getString(
                    StringResources.scenery_charge_dialog_content, minutes));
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
        return DrawableDecimalIds.scenery_green_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data but an empty adUrl, nothing opens and no click is reported. The value
        // "usedefault" opens the recommended app, and any other value is opened as a URL. Without
        // ad data, the recommended app is always opened and reported.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.adUrl)) {
                if ("usedefault".equals(mAdData.adUrl)) {
                    AppLauncher.openRecommendApp(mContext, mRecommendPkg, "ScenesdkOvercharge",
                            SceneryConfig.getLaunchConfig());
                } else {
                    AppLauncher.openUrl(mContext, mAdData.adUrl);
                }
                reportClick(mContext, mRecommendPkg);
            }
        } else {
            AppLauncher.openRecommendApp(mContext, mRecommendPkg, "ScenesdkOvercharge",
                    SceneryConfig.getLaunchConfig());
            reportClick(mContext, mRecommendPkg);
        }

    }

    @Override
    protected boolean getAdShowFlag() {
        // Whether to show the ad is looked up under the scene key "scenery_charge".
        return DispatchHelper.shouldShowAd(mContext, "scenery_charge");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.daldato.dxbs";
    }
}
