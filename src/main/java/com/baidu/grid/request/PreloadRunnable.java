/*
 * Walks the manager's current ad list and requests an icon load for each ad whose package is not
 * installed and whose icon URL is not yet flagged as shown. Each load gets an IconPreloadListener
 * that sets the flag on success.
 */
package com.baidu.grid.request;

import com.baidu.common.download.AdData;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.grid.GridPrefs;
import com.baidu.scenery.helper.SceneryLog;

class PreloadRunnable implements Runnable {

    final AdRequestCallback parent;

    PreloadRunnable(AdRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Iterates the manager's list under its lock, so it is not replaced meanwhile.
        synchronized (parent.manager.adList) {
        // The size is read again on each iteration; the held lock keeps the list stable meanwhile.
        for (int i = 0; i < parent.manager.adList.size(); i++) {
            AdData adData = parent.manager.adList.get(i);
            //判断需要预加载的应用是否已经安装
            if (!AppContextHolder.isPackageInstalled(parent.manager.context, adData.pkgName)
                    && !GridPrefs.isShown(parent.manager.context, parent.manager.sid, adData.iconUrl)) {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.info("SDKGrid", "预加载 " + parent.manager.sid + " pkg:" + adData.pkgName + " 的icon ");
                }
                ImageLoader.getImageLoader(parent.manager.context)
                        .loadImage(adData.iconUrl, new IconPreloadListener(this, adData));
            }
        }
        }
    }
}
