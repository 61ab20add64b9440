package com.baidu.video.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media volume changed while a muted video plays: the user wants sound, so the video is unmuted.
 */
class VolumeChangeReceiver extends BroadcastReceiver {
    final VideoViewWithController view;

    VolumeChangeReceiver(VideoViewWithController view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 1) > 0) {
            view.setMute(false);
        }
    }
}
