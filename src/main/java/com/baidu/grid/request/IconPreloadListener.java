/*
 * Completes an icon preload started by PreloadRunnable. A successful load records in preferences
 * that this ad's icon URL was preloaded for the manager's sid, so later preload passes skip it.
 * Failure and cancellation leave the flag unset, and the icon is tried again on the next pass.
 */
package com.baidu.grid.request;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.grid.GridPrefs;
import com.baidu.scenery.helper.SceneryLog;

class IconPreloadListener implements ImageLoadingListener {

    final PreloadRunnable parent;

    final AdData adData;

    IconPreloadListener(PreloadRunnable parent, AdData adData) {
        this.parent = parent;
        this.adData = adData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (SceneryLog.isEnabled()) {
            // Reaches the manager through PreloadRunnable's parent callback.
            SceneryLog.info("SDKGrid", "预加载 " + parent.parent.manager.sid + " pkg:" + adData.pkgName + " 的icon 成功");
        }
        GridPrefs.setShown(parent.parent.manager.context, parent.parent.manager.sid, adData.iconUrl, true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failure) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
