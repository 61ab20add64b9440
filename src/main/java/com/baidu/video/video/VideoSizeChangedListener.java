package com.baidu.video.video;

import android.media.MediaPlayer;

/**
 * Told of the player's video size by {@link VideoView}, once set through setOnVideoSizeChanged.
 */
public interface VideoSizeChangedListener {

	void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
