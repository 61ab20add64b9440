/*
 * Builds the dialog for the game-uninstall scenery by filling in the BaseScneryView hooks: a trash
 * icon, a message with the removed app's name and a trash size in KB, and a blue button with the
 * download label. The message comes from the local string resource, or in cloudContentText from
 * the ad data's format string with the same two arguments. A click records the click time and
 * entry and sends a report. It then reopens the scenery window with the same extras, now named for
 * the cleanup scenery.
 */
package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.helper.ReportHelper;

public class GameUninstallView extends BaseScneryView {

    public GameUninstallView(Context context, Bundle extra) {
        super(context, extra);
    }

    @Override
    protected int getHeadImage() {
        return DrawableDecimalIds.scenery_game_uninstall_clean_trash_icon;
    }

    @Override
    protected Spanned getContentText() {
        // The size is read as an int and given a "KB" suffix, so 512 shows as "512KB" and a
        // missing extra shows as "0KB". A missing app name is null, which a %s placeholder prints
        // as "null".
        int trashSize = mBundle.getInt("scenery_extra_game_uninstall_trash_size", 0);
        String appName = mBundle
                .getString("scenery_extra_uninstall_appname");
        return Html.fromHtml(mContext.getString(
                StringResources.scenery_game_uninstall_clean_dialog_content, appName, trashSize
                        + "KB"));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(mContext
                .getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected Spanned cloudContentText() {
        int trashSize = mBundle.getInt("scenery_extra_game_uninstall_trash_size", 0);
        String appName = mBundle
                .getString("scenery_extra_uninstall_appname");
        Spanned sp;
        // String.format throws if mAdData or its contentFormat is null, or if the placeholders
        // don't fit two string arguments. Any such exception falls back to the same resource text
        // that getContentText builds.
        try {
            sp = Html.fromHtml(String.format(mAdData.contentFormat,
                    appName,
                    trashSize + "KB"));
        } catch (Exception e) {
            sp = Html.fromHtml(mContext.getString(
                    StringResources.scenery_game_uninstall_clean_dialog_content, appName, trashSize
                            + "KB"));

        }

        return sp;
    }

    @Override
    protected int getButtonBg() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void setClick() {
        // Click time and entry are stored under mRecommendPkg. This click does not depend on
        // mAdData and, unlike the other views here, never calls reportClick.
        DispatchHelper.saveClickTime(mContext,
                mRecommendPkg,
                System.currentTimeMillis());
        DispatchHelper.saveClickEntry(mContext,
                mRecommendPkg,
                "Scenesdkgameuninstall");
        ReportHelper.reportTrash(mRecommendPkg,
                "s_g_u_p_v_trash_d",
                "Scenesdkgameuninstall",
                mContext);

        // Reuse the current extras to open the cleanup scenery window
        mBundle.putString("scenery_extra_name", "scenery_game_uninstall_clean");
        // The new name is the key SceneryViewController maps to GameCleanView. Because mBundle
        // itself is changed, this view's bundle no longer holds its original scenery name after
        // the click.
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(mBundle);
    }

    @Override
    protected void reportShow() {
        ReportHelper.reportAdEvent(mRecommendPkg,
                "s_g_u_p_v_trash_d",
                "Scenesdkgameuninstall",
                mContext);
    }

    @Override
    protected void reportClose() {
        ReportHelper.reportEvent(mContext, "duscenery_sdk_close",
                "senery_game_uninstall_trash_dialog",
                1);
    }

    @Override
    protected boolean getAdShowFlag() {
        return DispatchHelper.isAdShowEnabled(mContext, "scenery_game_uninstall");
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return "com.estrongs.android.pop";
    }
}
