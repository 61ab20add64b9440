package com.duapps.ad.video.views;

/** The states of a {@link DuVideoView}. */
public enum VideoState {
    IDLE, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED
}
