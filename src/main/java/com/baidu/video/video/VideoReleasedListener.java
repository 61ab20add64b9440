package com.baidu.video.video;

/**
 * Called by VideoView after release has torn down a live MediaPlayer.
 */
public interface VideoReleasedListener {
	
	void onVideoReleased();
	
}
