/*
 * Drives a polling loop for a VideoView. Message 1 passes the player's current position to the
 * view's progress listener and reposts itself 200 ms later.
 */
package com.baidu.video.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler{
	final VideoView videoView;
	
	ProgressHandler(VideoView videoView) {
		super();
		this.videoView = videoView;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // The loop goes on only while the player plays and state is playing; once that fails,
            // nothing is reposted and a later resume must start it again.
            if (videoView.mediaPlayer != null 
       		    && videoView.mediaPlayer.isPlaying() && videoView.state == PlayerState.playing) {
        		if (videoView.progressListener != null) {
        			videoView.progressListener.onPlayProgress(
        					videoView.mediaPlayer.getCurrentPosition());
        		}
        	    msg = obtainMessage(1);
        	    sendMessageDelayed(msg, 200);
            }
            break;
        }
	}
	
	
}
