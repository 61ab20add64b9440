/*
 * Keeps one DuVideoAd per placement id for the whole process and forwards resume and pause for the
 * given ids to VideoChannelManager.
 */
package com.duapps.ad.video;

import android.content.Context;

import com.duapps.ad.video.base.VideoChannelManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DuVideoAdsManager {
    private static final Map<Integer, DuVideoAd> mAdMap = new ConcurrentHashMap<>();

    public static DuVideoAd getInstance(Context context, int placementId) {
        DuVideoAd ad = mAdMap.get(placementId);
        // The lock-free lookup comes first; the second get under the lock stops two threads from
        // creating two ads for one id.
        if (ad == null) {
            synchronized (mAdMap) {
                ad = mAdMap.get(placementId);
                if (ad == null) {
                    // The application context keeps the cached ad from holding an Activity.
                    ad = new DuVideoAdImpl(context.getApplicationContext(), placementId);
                    mAdMap.put(placementId, ad);
                }
            }
        }
        return ad;
    }

    public static void onResume(Context context, int... ids) {
        VideoChannelManager.getInstance().onResume(context, ids);
    }

    public static void onPause(Context context, int... ids) {
        VideoChannelManager.getInstance().onPause(context, ids);
    }
}
