/*
 * Builds animator sets for icon views. One scales and lifts a view and starts at once; the other
 * translates a view and is returned unstarted.
 */
package com.baidu.landingpage.util;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;


public class AnimationHelper {

	/**
	 * 对view进行放大、平移的动画
	 * 
	 * @param interpolator
	 *            插值器
	 * @param shift
	 *            : 平移像素
	 * @param scaleStart
	 *            ： 放大起始
	 * @param scaleEnd
	 *            ： 放大结束
	 * @return view为null时返回null
	 */
	public static AnimatorSet createScaleAnimation(Context context, View animatedIcon,
			long duration, Interpolator interpolator, int shift, float scaleStart, float scaleEnd,
			final ProgressCallback callback) {

		if (animatedIcon == null) {
			return null;
		}

		// A pivot at the top centre keeps the top edge fixed while the view scales; before layout,
		// getWidth is 0, which puts the pivot at the left edge.
		ViewHelper.setPivotX(animatedIcon, animatedIcon.getWidth() / 2);
		ViewHelper.setPivotY(animatedIcon, 0.0F);

		ValueAnimator anim1 = ObjectAnimator.ofFloat(
				animatedIcon, "scaleX", new float[] { scaleStart, scaleEnd });
		anim1.setDuration(duration);
		anim1.setInterpolator(interpolator);

		ValueAnimator anim2 = ObjectAnimator.ofFloat(
				animatedIcon, "scaleY", new float[] { scaleStart, scaleEnd });
		anim2.setDuration(duration);
		anim2.setInterpolator(interpolator);

		ValueAnimator anim3 = ObjectAnimator.ofFloat(
				animatedIcon, "translationX", new float[] { 0, 0 });
		anim3.setDuration(duration);
		anim3.setInterpolator(interpolator);

		// Lifts the view by shift pixels. For example, scale 1 to 1.2 with shift 30 grows the view
		// 20% from its top edge while raising it 30 px.
		ValueAnimator anim4 = ObjectAnimator.ofFloat(
				animatedIcon, "translationY", new float[] { 0, -shift });
		anim4.setDuration(duration);
		anim4.setInterpolator(interpolator);

		ValueAnimator animator = anim1;
		// Progress comes from the scaleX animator, so callbacks get scaleX values running from
		// scaleStart to scaleEnd, not a 0–1 fraction.
		if (callback != null) {
			animator.addUpdateListener(new ProgressUpdateListener(callback));
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(anim1).with(anim2).with(anim3).with(anim4);
		// Started here, so the returned set is already running.
		animatorSet.start();

		return animatorSet;
	}

	/**
	 * 对指定控件平移的动画
	 */
	public static AnimatorSet createTranslationAnimation(View animatedIcon, int shiftX, int shiftY,
			Interpolator interpolator, long duration) {

		// There is no null check here, and the set is not started: the caller must call start().
		ValueAnimator anim3 = ObjectAnimator.ofFloat(
				animatedIcon, "translationX", new float[] { 0, shiftX });
		anim3.setDuration(duration);
		anim3.setInterpolator(interpolator);

		ValueAnimator anim4 = ObjectAnimator.ofFloat(
				animatedIcon, "translationY", new float[] { 0, shiftY });
		anim4.setDuration(duration);
		anim4.setInterpolator(interpolator);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(anim3, anim4);
		return animatorSet;
	}
}
