/*
 * Per-batch listener for ContentAdController. It records the controller's loadVersion when built
 * and acts only while that version still matches: loaded ads are added to the shared cache and
 * errors are logged. Callbacks from a replaced batch are only logged.
 */
package com.duapps.antivirus.card.adbase;

import com.duapps.ad.AdError;
import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.base.Logger;

class ContentAdListener extends AdListenerAdapter {
    final ContentAdController controller;
    final int taskVersion;

    ContentAdListener(ContentAdController controller) {
        this.controller = controller;
        // refreshCache builds this listener after incrementing loadVersion, so the recorded value
        // is the current batch's version.
        taskVersion = controller.loadVersion;
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        if (taskVersion == controller.loadVersion) {
            Logger.logDebug("ContentAdController", "广告数据拉取失败: " + adError.getErrorCode());
        } else {
            Logger.logDebug("ContentAdController", "Not the newest task: " + taskVersion);
        }
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        if (taskVersion == controller.loadVersion) {
            controller.cachedAds.add(duNativeAd);
            Logger.logDebug("ContentAdController", "广告数据拉取成功, size: " + controller.cachedAds.size());
        } else {
            Logger.logDebug("ContentAdController", "Not the newest task: " + taskVersion);
        }
    }
}
