/*
 * Called by VideoView once async preparation ends, before playback is started.
 */
package com.baidu.video.video;

import android.media.MediaPlayer;

public interface PreparedListener {
	
	void onPrepared(MediaPlayer player);
	
}
