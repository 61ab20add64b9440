/*
 * Turns each frame's Float animated value into an onProgress call on the callback and skips the
 * call when the callback is null; the animator must produce Float values.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.ValueAnimator;


final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	final AnimationCallback callback;

	ProgressUpdateListener(AnimationCallback animationcallback)
	{
		callback = animationcallback;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		float progress = ((Float)animator.getAnimatedValue()).floatValue();
		if (callback != null)
		{
			callback.onProgress(progress);
		}
	}
}
