/*
 * Receives MediaPlayer errors from VideoView, and its return value is passed back to the player as
 * the handled result.
 */
package com.baidu.video.video;

import android.media.MediaPlayer;

public interface ErrorListener {

	boolean onError(MediaPlayer mp, int what, int extra);
	
}
