/*
 * Receives each frame's animated value from ProgressUpdateListener during a scale animation.
 */
package com.baidu.landingpage.util;

public interface ProgressCallback {
	void onProgress(float progress);
}
