package com.baidu.landingpage.util;

import com.f.a.ab;
import com.f.a.z;

/**
 * 动画进度回调
 * 
 */
final class ProgressUpdateListener implements ab {

	final ProgressCallback callback;

	ProgressUpdateListener(ProgressCallback callback) {
		this.callback = callback;
	}

	/**
	 * The animated value is cast to Float, so this is only valid for float animators.
	 */
	public void a(z animation) {
		float value = (Float) animation.m();
		callback.onProgress(value);
	}
}
