package com.baidu.grid.request;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.grid.GridPrefs;
import com.baidu.scenery.helper.SceneryLog;
import com.g.a.b.a.b_2;
import com.g.a.b.f.a_2;

/**
 * Image load listener that marks an icon as preloaded only on a completed load; the other
 * callbacks do nothing.
 */
class IconPreloadListener implements a_2 {

    final PreloadRunnable parent;

    final AdData adData;

    IconPreloadListener(PreloadRunnable parent, AdData adData) {
        this.parent = parent;
        this.adData = adData;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    /**
     * The completion callback that carries the bitmap; only here is the flag set, so a failed load
     * is retried on the next preload.
     */
    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        if (SceneryLog.isEnabled()) {
            SceneryLog.info("SDKGrid", "预加载 " + parent.parent.manager.sid + " pkg:" + adData.pkgName + " 的icon 成功");
        }
        GridPrefs.setShown(parent.parent.manager.context, parent.parent.manager.sid, adData.iconUrl, true);
    }

    @Override
    public void a(String imageUri, View view, b_2 failure) {
    }

    @Override
    public void b(String imageUri, View view) {
    }

}
