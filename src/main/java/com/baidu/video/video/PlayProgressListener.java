/*
 * Receives the playback position in milliseconds, about every 200 ms while playing.
 */
package com.baidu.video.video;

public interface PlayProgressListener {
	
	void onPlayProgress(long currentPosition);
	
}
