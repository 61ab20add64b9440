/*
 * Full-screen variant of the recommendation fragment. It takes its image, GIF and video URLs from
 * the ad's full-screen fields and makes the title bar transparent. initView decides whether to
 * show a tappable shortcut opt-in row; when the row is shown it prepares a ShortCutInfo and a
 * listener, and createShortCut uses both later. On success the listener stores the info in the
 * shared shortcut map keyed by package name and reports the desktop shortcut. Which ad label shows
 * depends on the detail-ad preference and on whether the resource is a video.
 */
package com.baidu.grid.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.download.AdData;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPrefs;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.dataconfig.GridConfigHelp;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.grid.shortcut.CreateShortCutIntentListener;
import com.baidu.grid.shortcut.ShortCutInfo;
import com.baidu.grid.shortcut.ShortCutUtils;
import com.baidu.scenery.DrawableIds;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.util.DebugLog;

import java.util.Map;

public class FullScreenRecommendFragment extends RecommendFragment {

    ImageView mCheckInstallShortCut;
    private LinearLayout mNotifyLayout;
    /**
     * The opt-in starts checked; each tap on the notify row flips it.
     */
    boolean isInstallShortcutChecked = true;
    /**
     * Set only when the opt-in row is shown; createShortCut checks the row's visibility before
     * using it.
     */
    ShortCutInfo mShortCutInfo;

    private TextView mShortCutNotify;
    private CreateShortCutIntentListener mShortCutlistener;

    @Override
    protected int getLayoutId() {
        return LayoutResources.full_screen_fragment_recommend;
    }

    /**
     * Packs the ad and the source into the fragment arguments under the keys addata and from.
     */
    public static RecommendFragment newInstance(AdData adData, String from) {
        FullScreenRecommendFragment fragment = new FullScreenRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("addata", adData);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();

        View titleLayout = findViewById(IdResources.ll_title_container);
        titleLayout.setBackgroundColor(Color.TRANSPARENT);

        mNotifyLayout = (LinearLayout)findViewById(
                IdResources.special_grid_detail_notify_layout);
        String appName = mAdData.title;
        // The row appears only when the ad asks for a shortcut, the data channel config allows it
        // and the title is non-empty, since the title becomes the shortcut label.
        if (mAdData.isInstallShortCut() && GridConfigHelp.canShowShortIcon()
                && !TextUtils.isEmpty(appName)) {
            // 暂时只处理视频
            if (mResourceType == ResourcesType.VIDEO) {
                // Video resources also reveal the blank spacer view.
                findViewById(IdResources.blank_space).setVisibility(View.VISIBLE);
            }
            mCheckInstallShortCut = (ImageView)
                    findViewById(IdResources.special_grid_detail_notify_choice);
            mShortCutNotify = (TextView)
                    findViewById(IdResources.special_grid_detail_notify_tx);
            // The title is formatted into a string resource, and Html.fromHtml renders any markup
            // in the result.
            mShortCutNotify.setText(Html.fromHtml(
                    GridLibrary.getAppContext()
                            .getString(StringResources.grid_special_detail_icon_notify,
                                    mAdData.title)));

            // Maps the ad's package, title, ad URL and shortcut image URL onto the ShortCutInfo
            // fields in that order.
            mShortCutInfo = new ShortCutInfo(mAdData.pkgName, mAdData.title, mAdData.adUrl,
                    mAdData.shortCutImageUrl);
            mShortCutlistener = new CreateShortCutIntentListener() {

                @Override
                public void success() {
                    // Reads, updates and writes back the whole map; a repeated package name
                    // overwrites its earlier entry.
                    Map<String, ShortCutInfo> shortCutMap = GridPreferences.getShortCutMap(
                            GridLibrary.getAppContext());
                    shortCutMap.put(mAdData.pkgName, mShortCutInfo);
                    GridPreferences.setShortCutMap(
                            GridLibrary.getAppContext(), shortCutMap);
                    // 创建快捷方式上报
                    GridReportHelper.reportDeskTopShow(
                            GridLibrary.mSpecialGridSid, mAdData.pkgName);
                }

                @Override
                public void failed() {
                }
            };
            mNotifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInstallShortcutChecked = !isInstallShortcutChecked;
                    mCheckInstallShortCut
                            .setImageResource(isInstallShortcutChecked
                                    ? DrawableIds.special_grid_detail_choice
                                    : DrawableIds.special_grid_detail_choice_not);
                }
            });
        } else {
            DebugLog.log("SDKGrid", "物料配置是否展示创建桌面快捷方式提醒:" + mAdData.isInstallShortCut());
            DebugLog.log("SDKGrid", "数据通道配置是否展示创建桌面快捷方式提醒:" + GridConfigHelp.canShowShortIcon());
            if (TextUtils.isEmpty(appName)) {
                DebugLog.log("SDKGrid", "物料app Name为空，不展示否展示创建桌面快捷方式提醒");
            }
            // INVISIBLE rather than GONE keeps the row's space, and createShortCut then skips
            // because the row is not VISIBLE.
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The three URL getters give RecommendFragment the full-screen variants of the image, GIF and
     * video.
     */
    @Override
    protected String getBigImageUrl() {
        return mAdData.fullScreenImageUrl;
    }

    @Override
    protected String getGifUrl() {
        return mAdData.fullScreenGifUrl;
    }

    @Override
    protected String getVideoUrl() {
        return mAdData.fullScreenVideoUrl;
    }

    @Override
    protected void createShortCut() {
        // Row visibility tells whether initView set up mShortCutInfo and the listener.
        if (mNotifyLayout.getVisibility() == View.VISIBLE) {
            if (isInstallShortcutChecked && mAdData != null) {
                Context ctx = GridLibrary.getAppContext();
                ShortCutUtils.createShortCut(ctx, mShortCutInfo,
                        mShortCutlistener);
            }
        }
    }

    @Override
    protected void handelViewAfterParseData() {
        // With ads shown, exactly one label is visible: the video label for video resources, the
        // plain one otherwise; without ads both are hidden.
        if (GridPrefs.isDetailShowAd(getContext())) {
            boolean showAdVideoIcon = mResourceType == ResourcesType.VIDEO;
            findViewById(IdResources.ad_label)
                    .setVisibility(showAdVideoIcon
                            ? View.GONE : View.VISIBLE);
            findViewById(IdResources.ad_label_video)
                    .setVisibility(showAdVideoIcon
                            ? View.VISIBLE : View.GONE);
        } else {
            findViewById(IdResources.ad_label).setVisibility(View.GONE);
            findViewById(IdResources.ad_label_video).setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTitleBar() {
        // After the parent sets up the bar, each direct child of the title container is made
        // transparent as well, matching the container made transparent in initView.
        super.handleTitleBar();
        LinearLayout linearLayout = (LinearLayout) findViewById(IdResources.ll_title_container);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = linearLayout.getChildAt(i);
            if (child != null) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
