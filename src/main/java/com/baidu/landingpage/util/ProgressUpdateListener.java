/*
 * Forwards each animation frame's value to a ProgressCallback; the cast needs a float animator,
 * since any other value type throws ClassCastException.
 */
package com.baidu.landingpage.util;

import com.nineoldandroids.animation.ValueAnimator;


/**
 * 动画进度回调
 * 
 */
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ProgressCallback callback;

	ProgressUpdateListener(ProgressCallback callback) {
		this.callback = callback;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		callback.onProgress(value);
	}
}
