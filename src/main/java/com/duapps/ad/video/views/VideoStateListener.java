package com.duapps.ad.video.views;

/** Told of each state change and finished seek of a {@link DuVideoView}. */
public interface VideoStateListener {
    void onStateChange(VideoState state, VideoState previousState);

    void onSeekComplete(int oldPosition, int newPosition);
}
