/*
 * Callback that VideoView invokes with its MediaPlayer when playback reaches the end.
 */
package com.baidu.video.video;

import android.media.MediaPlayer;

public interface CompletionListener {
	
	void onCompletion(MediaPlayer player);
	
}
