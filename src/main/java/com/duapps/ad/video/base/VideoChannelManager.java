package com.duapps.ad.video.base;

import android.content.Context;

import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdsManager;

/**
 * Follows the host screen for the video ad channels. Only the in-house channel is built: when
 * the screen comes back it loads the placements' ads that are not ready; it keeps nothing
 * running with the screen, so a pause leaves it as it is.
 */
public class VideoChannelManager {
    private static final VideoChannelManager INSTANCE = new VideoChannelManager();

    public static VideoChannelManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context, int... ids) {
        for (int id : ids) {
            DuVideoAd ad = DuVideoAdsManager.getInstance(context, id);
            if (!ad.isAdPlayable()) {
                ad.load();
            }
        }
    }

    public void onPause(Context context, int... ids) {
    }
}
