/*
 * Listens for the two new-picture camera broadcasts and drops any with an empty data URI. It also
 * drops a repeat of the last URI that arrives within one second. Otherwise it records the photo in
 * PhotoCountTracker and dispatches the scenery_take_photo scene.
 */
package com.baidu.resultcard.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.dispatcher.SceneryHandler;

/**
 * 照片的监听接收器，收集图片信息。
 * A new picture also asks for the scenery SDK's photo popup.
 */
public class PhotoReceiver extends BroadcastReceiver {

    private static String lastPath = null;
    private static long lastTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();

        if (!TextUtils.equals(action, "android.hardware.action.NEW_PICTURE")
                && !TextUtils.equals(action, "com.android.camera.NEW_PICTURE")) {
            return;
        }

        final String url = intent.getDataString();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        long now = System.currentTimeMillis();

        // Both conditions must hold to drop the photo: same URI and under 1000 ms. The same URI
        // 1500 ms later is counted again. The static fields remember only the last accepted photo.
        if (now - lastTime < 1000L && TextUtils.equals(url, lastPath)) {
            return;
        }

        lastTime = now;
        lastPath = url;

        // The receive time, not the picture's own time, is what gets bucketed into a day.
        PhotoCountTracker.getInstance(context).onPhotoAdded(now, url);
        SceneryHandler.getInstance().dispatchScene("scenery_take_photo", new Bundle());
    }

}
