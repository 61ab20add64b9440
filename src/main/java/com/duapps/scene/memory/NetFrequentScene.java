package com.duapps.scene.memory;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;

import com.duapps.scene.DrawableResources;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneSdk;

/**
 * Frequent network use: apps moved the threshold (default 10 MB) or more of data while the screen
 * was off (extra "net_bytes", from SceneScreenSwitch).
 */
public class NetFrequentScene extends SceneBase {
    public static final String EXTRA_BYTES = "net_bytes";
    private long bytes;

    public NetFrequentScene() {
        loadPolicy(SceneSdk.getContext(), 6, 10);
    }

    @Override
    public SceneEventType getSceneType() {
        return SceneEventType.NET_FREQUEN;
    }

    @Override
    public boolean isSceneAvailable(Context context) {
        return policy.switchOn;
    }

    @Override
    public void checkMemory(Context context, Bundle bundleData) {
        long used = bundleData.getLong(EXTRA_BYTES, 0);
        if (debugEnabled) {
            log("bytes while screen off " + used + ", threshold MB " + policy.threshold);
        }
        if (used >= policy.threshold * 1024L * 1024L) {
            bytes = used;
            postNotification(context, bundleData);
        }
    }

    @Override
    public void postNotification(Context context, Bundle bundleData) {
        String size = Formatter.formatShortFileSize(context, bytes);
        post(context, NotifyStrings.ds_scene_net_frequent_title, size, size,
                DrawableResources.ds_ic_notify_scene_cellular_used, DrawableResources.ds_ic_scene_cellular_used);
    }
}
