package com.duapps.ad.video.views;

/** Told the play position (ms), the buffered percentage and the duration (ms) while a video plays. */
public interface PositionCallback {
    void onPosition(int progress, int bottomProgress, int max);
}
