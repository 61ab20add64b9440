/*
 * Called by VideoView when a seekTo on its MediaPlayer has finished.
 */
package com.baidu.video.video;

import android.media.MediaPlayer;

public interface SeekCompleteListener {
	
	void onSeekComplete(MediaPlayer player);
	
}
