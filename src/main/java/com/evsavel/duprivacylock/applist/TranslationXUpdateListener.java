/*
 * Moves a view sideways each frame by applying the animator's Integer value as its translation X,
 * so the animator must produce Integer values.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.ValueAnimator;

import android.view.View;


final class TranslationXUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	final View view;

	TranslationXUpdateListener(View view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		int translationX = ((Integer)animator.getAnimatedValue()).intValue();
		com.nineoldandroids.view.ViewHelper.setTranslationX(view, translationX);
	}
}
