/*
 * Called by VideoView each time its drawing surface is created.
 */
package com.baidu.video.video;

public interface SurfaceCreateListener {
	
	void onSurfaceCreated();
	
}
