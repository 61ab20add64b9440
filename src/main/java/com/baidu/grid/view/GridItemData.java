package com.baidu.grid.view;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.scenery.DrawableIds;
import com.baidu.scenery.util.DebugLog;

import java.lang.ref.SoftReference;

/**
 * 一个grid数据
 */
public class GridItemData {
    /**
     * Title shown with the icon; set from mAdData.title in init and left unchanged when init gets
     * null ad data.
     */
    String mText;
    Context mContext;
    int mSid;
    private String mPkgName;
    /**
     * Held softly so this item does not keep the listener alive; every callback checks get() and
     * skips delivery once it has been cleared.
     */
    SoftReference<OnImageAndTextLoadedListener> loadedListener;

    private AdData mAdData;

    /**
     * Set only when a remote icon completes with a non-null bitmap; local icons never set it.
     */
    boolean iconLoaded = false;

    public GridItemData(Context context, String pkg, int sid) {
        mPkgName = pkg;
        mContext = context;
        mSid = sid;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    /**
     * 初始化griditem，加载图片返回给前端
     * 
     * @param adData
     *            ad数据
     * @param listener
     *            回调接口
     */
    public void init(final AdData adData, final OnImageAndTextLoadedListener listener) {
        // Each init replaces the previous listener; a null listener yields a reference whose get()
        // is null, so no callback fires.
        loadedListener = new SoftReference<GridItemData.OnImageAndTextLoadedListener>(listener);
        mAdData = adData;
        // With null ad data nothing is loaded or reported and mText keeps its previous value.
        if (mAdData == null) {
            DebugLog.logD("SDKGrid", "maddata == null \u5904\u7406\u672c\u5730\u9ed8\u8ba4\u6570\u636e");
        } else {
            mText = mAdData.title;
            // Local entries decode mAdData.index as a drawable resource id synchronously and
            // report the show at once.
            if (mAdData.local) {
                if (loadedListener != null && loadedListener.get() != null) {
                    loadedListener.get().onImageAndTextLoaded(mSid, mText,
                            BitmapFactory.decodeResource(mContext.getResources(), mAdData.index));
                }
                DebugLog.logD("SDKGrid", "\u672c\u5730icon\u5c55\u793a");
                GridReportHelper.reportGridIconShow(mAdData);
            } else {
                // Used only to log the elapsed time when loading fails.
                final long startTime = System.currentTimeMillis();
                ImageLoader.getImageLoader(mContext).loadImage(adData.iconUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                            DebugLog.logD("SDKGrid", "\u4e91\u7aef icon \u5c55\u793a\u9ed8\u8ba4icon");
                            if (loadedListener != null && loadedListener.get() != null) {
                                // The item whose sid equals GridLibrary.mFirstSid gets the _1
                                // placeholder and all others get _2; booster or battery style
                                // depends on whether the host package name matches the listed one.
                                if (GridLibrary.mFirstSid == mSid) {
                                    if ("com.daldato.optimizer.duplay".equals(mContext
                                            .getPackageName())) {
                                        loadedListener
                                                .get()
                                                .onStartLoad(mSid, mText,
                                                        DrawableIds.grid_icon_booster_style_default_1);
                                    } else {
                                        loadedListener
                                                .get()
                                                .onStartLoad(mSid, mText,
                                                        DrawableIds.grid_icon_battery_style_default_1);
                                    }
                                } else {
                                    if ("com.daldato.optimizer.duplay".equals(mContext
                                            .getPackageName())) {
                                        loadedListener
                                                .get()
                                                .onStartLoad(mSid, mText,
                                                        DrawableIds.grid_icon_booster_style_default_2);
                                    } else {
                                        loadedListener
                                                .get()
                                                .onStartLoad(mSid, mText,
                                                        DrawableIds.grid_icon_battery_style_default_2);
                                    }
                                }
                            }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        DebugLog.logD("SDKGrid",
                                "onLoadingFailed bitmaploadtime: " + (System.currentTimeMillis() - startTime)
                                        + " ms");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The listener receives the result even when the bitmap is null; the
                            // show is reported even if the listener is gone.
                            if (loadedListener != null && loadedListener.get() != null) {
                                loadedListener.get().onImageAndTextLoaded(mSid, mText,
                                        loadedImage);
                                if (loadedImage != null) {
                                    iconLoaded = true;
                                }
                            }
                        GridReportHelper.reportGridIconShow(adData);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }

    }

    public String getText() {
        return mText;
    }

    /**
     * mAdData must have been set by init. An installed app is launched, otherwise the detail page
     * opens; the click is reported in both cases.
     */
    public void onClick() {
        DebugLog.logD("SDKGrid", "\u70b9\u51fb\u4e86griditem " + mSid + " pkg :" + mPkgName);
        if (AppUtil.isPackageInstalled(mContext, mAdData.pkgName)) {
            AppUtil.launchApp(mContext, mAdData.pkgName);
        } else{
            startActivity();
        }
        GridReportHelper.reportGridIconClick(mAdData);
    }

    /**
     * Only logs and reports the click; nothing is launched or opened here.
     */
    public void onCilckForBoosterHalf() {
        if (DebugLog.isLogEnabled())
            DebugLog.logD("SDKGrid", "\u70b9\u51fb\u4e86griditem " + mSid + " pkg :" + mPkgName);
        GridReportHelper.reportGridIconClick(mAdData);
    }

    private void startActivity() {
        GridRemmendActivity.show(mContext, mAdData, "grid");
    }

    /**
     * 当item加载完成后回调接口
     */
    public interface OnImageAndTextLoadedListener {
        /**
         * backgroundId is a drawable resource id shown as a placeholder while the remote icon
         * loads.
         */
        void onStartLoad(int sid, String text, int backgroundId);

        void onImageAndTextLoaded(int sid, String text, Bitmap bitmap);
    }
}
