/*
 * Builds the phone-temperature dialog, putting a temperature from the extras into either the local
 * resource text or the ad data's format string. A click launches mRecommendPkg, opens an ad URL or
 * does nothing. Without ad data it acts only when the recommendation is the default package.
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

public class PhoneTempView extends BaseScneryView {
    /**
     * Used as the displayed temperature when the extras carry no reading.
     */
    public static final int DEFAULT_CPU_TEMP = 40;

    public PhoneTempView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_dl_phonetemp_icon;
    }

    @Override
    protected Spanned getContentText() {
        // The local resource gets the temperature as a string, for example "40" when the extra is
        // missing.
        int temper = mBundle.getInt("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        return Html.fromHtml(mContext.getString(
                StringResources.shell_dlsdk_battery_phonetemp_content, "" + temper));
    }

    @Override
    protected Spanned cloudContentText() {
        int temper = mBundle.getInt("scenery_extra_phonetemperature", DEFAULT_CPU_TEMP);
        Spanned sp;
        try {
            // Here the temperature is passed as an int, so the format needs a placeholder that
            // accepts integers, such as %d or %s. With 38 and "%d°C" this gives "38°C". A
            // mismatched conversion such as %f, or a null mAdData or format, throws and falls back
            // to the local text.
            sp = Html.fromHtml(String.format(mAdData.contentFormat,
                    temper));
        } catch (Exception e) {
            sp = Html.fromHtml(mContext.getString(
                    StringResources.shell_dlsdk_battery_phonetemp_content, "" + temper));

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
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        // With ad data, an empty clickUrl does nothing. "usedefault" launches mRecommendPkg, and
        // any other value opens as a URL; either path is then reported.
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.clickUrl) == false) {
                if ("usedefault".equals(mAdData.clickUrl)) {
                    AppLauncher.launchOrDownload(mContext, mRecommendPkg,
                            "ScenesdkPhoneTemp", "a");
                } else {
                    AppLauncher.openUrl(mContext,
                            mAdData.clickUrl);
                }

                reportClick(mContext, mRecommendPkg);
            }
        } else {
            // Without ad data, only the default package is launched. This literal must stay equal
            // to the one getDefaultRecommendPkg returns.
            if (TextUtils.equals("com.duapps.coolermaster.cpucooler", mRecommendPkg)) {
                AppLauncher.launchOrDownload(mContext,
                        mRecommendPkg,
                        "ScenesdkPhoneTemp",
                        "a");
                reportClick(mContext, mRecommendPkg);
            }
        }
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_phonetemperture");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.duapps.coolermaster.cpucooler";
    }
}
