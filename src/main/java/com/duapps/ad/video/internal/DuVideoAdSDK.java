package com.duapps.ad.video.internal;

import android.util.Log;

/**
 * The video ad SDK's log: debug lines under the caller's tag.
 */
public class DuVideoAdSDK {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
