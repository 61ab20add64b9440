// Stand-in for Google Mobile Ads (play-services-ads, not reachable here): a native ad's video controls.
package com.google.android.gms.ads;

public class VideoController {
    private final float aspectRatio;

    public VideoController(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** True when the ad carries a video, which is the case when it has an aspect ratio. */
    public boolean hasVideoContent() {
        return aspectRatio > 0;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
