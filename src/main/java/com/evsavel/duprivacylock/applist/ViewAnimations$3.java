package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.ValueAnimator;

import android.view.View;


final class ViewAnimations$3 implements ValueAnimator.AnimatorUpdateListener
{

	final View view;

	ViewAnimations$3(View view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		int i = ((Integer)animator.getAnimatedValue()).intValue();
		// Each frame passes the animated Integer value on to the view.
		com.nineoldandroids.view.ViewHelper.setTranslationX(view, i);
	}
}
