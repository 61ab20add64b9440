// Stand-in for Google Mobile Ads (play-services-ads, not reachable here): base of the native ad formats.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAd {
    private final VideoController videoController = new VideoController(0f);

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
    }
}
