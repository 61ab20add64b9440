/*
 * Binds one ad to a grid slot, draws its icon through a softly held listener, and reports shows
 * and clicks to stats. bindAd either decodes a local drawable at once or starts an async remote
 * load. That load's callbacks draw a default styled icon first and the fetched bitmap later,
 * setting loaded on success. onClick reads the bound ad and loaded to pick a click code, then
 * launches the installed app or opens the recommendation screen.
 */
package com.baidu.grid.view;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.grid.GridManager;
import com.baidu.grid.stats.StatsFacade;
import com.baidu.scenery.DrawableIds;
import com.baidu.scenery.helper.SceneryLog;

import java.lang.ref.SoftReference;

public class GridItem {

    /**
     * Slot index: passed to the listener as sid and to every stats report, and compared with
     * GridManager.slotId1 to choose the default icon.
     */
    int position;

    Context context;
    /**
     * Package given at construction; remote-icon show reports use it, while local show reports and
     * all click reports use adData.pkgName.
     */
    String pkg;
    private AdData adData;
    /**
     * Soft reference: once the listener is cleared, icon callbacks skip drawing, and a completed
     * remote load is not reported.
     */
    SoftReference<GridIconListener> listener;
    String title;
    /**
     * Set only when a remote load completes with a non-null bitmap while the listener is alive;
     * onClick uses it to choose click code 2 over 3, and bindAd does not reset it.
     */
    boolean loaded = false;

    public GridItem(Context context, String pkg, int position) {
        this.pkg = pkg;
        this.context = context;
        this.position = position;
    }

    public AdData getAdData() {
        return adData;
    }

    /**
     * A null adData only logs and leaves title and loaded untouched, and a click after a null
     * bind is ignored.
     */
    public void bindAd(AdData addata, GridIconListener l){
        // Replaced on every bind, and the load callbacks read this field and title when they fire,
        // so a rebind before a remote load ends routes that load's icon to the newer listener.
        listener = new SoftReference<GridIconListener>(l);
        adData = addata;
        if(adData == null) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "maddata == null 处理本地默认数据");
            }
        } else {
            title = adData.title;
            if (adData.isLocal) {
                if (listener != null && listener.get() != null) {
                    // For local ads pageIndex is passed as the drawable resource id; the show is
                    // reported with code 1 even if no listener is alive.
                    listener.get().showBitmapIcon(position, title, BitmapFactory.decodeResource(context.getResources(), adData.pageIndex));
                }
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug("SDKGrid", "本地icon展示");
                }
                StatsFacade.reportShow(context, addata.pkgName, position, 1);
            } else {
                final long startTime = System.currentTimeMillis();
                ImageLoader.getImageLoader(context).loadImage(addata.iconUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        long bitmapLoadTime = System.currentTimeMillis();
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug("SDKGrid", "onLoadingFailed bitmaploadtime: " + (bitmapLoadTime - startTime) + " ms");
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // showBitmapIcon is called even with a null bitmap, but setting loaded and
                        // reporting code 2 need a non-null one.
                        if (listener != null && listener.get() != null) {
                            listener.get().showBitmapIcon(position, title, bitmap);
                            if (bitmap != null) {
                                loaded = true;
                                StatsFacade.reportShow(context, pkg, position, 2);
                            }
                            if (SceneryLog.isEnabled()) {
                                long bitmapLoadTime = System.currentTimeMillis();
                                SceneryLog.debug("SDKGrid", "云端 icon 展示云端icon");
                                SceneryLog.debug("SDKGrid", "onLoadingComplete bitmaploadtime: " + (bitmapLoadTime - startTime) + " ms");
                            }
                        }
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // Code 3 is reported as soon as loading starts, before any listener check,
                        // so it is counted even if nothing is drawn.
                        StatsFacade.reportShow(context, pkg, position, 3);
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug("SDKGrid", "云端 icon 展示默认icon");
                            SceneryLog.debug("SDKGrid", "mSid:" + position + "mText:" + title);
                        }
                        if (listener != null && listener.get() != null) {
                            // The placeholder depends on whether this is slot GridManager.slotId1
                            // and on whether the host package name equals a fixed value, giving
                            // four possible styled icons.
                            if (GridManager.slotId1 == position) {
                                if ("com.daldato.optimizer.duplay".equals(context.getPackageName())) {
                                    listener.get().showStyledIcon(position, title, DrawableIds.grid_icon_booster_style_default_1);
                                } else {
                                    listener.get().showStyledIcon(position, title, DrawableIds.grid_icon_battery_style_default_1);
                                }
                            } else {
                                if ("com.daldato.optimizer.duplay".equals(context.getPackageName())) {
                                    listener.get().showStyledIcon(position, title, DrawableIds.grid_icon_booster_style_default_2);
                                } else {
                                    listener.get().showStyledIcon(position, title, DrawableIds.grid_icon_battery_style_default_2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                });
            }
        }
    }

    public void onClick() {
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKGrid", "点击了griditem "+ position + " pkg :" + pkg);
        }

        if (adData == null) {
            return;
        }

        if (adData.isLocal) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "report 本地icon 点击");
            }
            StatsFacade.reportClick(context, adData.pkgName, position, 1);
        } else {
            // A remote ad counts as loaded only after its bitmap arrived, so a click during
            // loading or after a failed load reports code 3.
            if (loaded) {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug("SDKGrid", "report 云端icon loaded 点击");
                }
                StatsFacade.reportClick(context, adData.pkgName, position, 2);
            }else {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug("SDKGrid", "report 云端icon unloaded 点击");
                }
                StatsFacade.reportClick(context, adData.pkgName, position, 3);
            }
        }

        // Installed apps are launched directly; otherwise the recommendation screen opens with the
        // ad and the source tag "grid".
        if(AppContextHolder.isPackageInstalled(context, adData.pkgName)) {
            AppContextHolder.launchApp(context, adData.pkgName);
        } else {
            openGridActivity();
        }
    }
    private void openGridActivity() {
        GridRemmendActivity.show(context, adData, "grid");
    }
}
