package com.baidu.landingpage.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import com.f.a.d_2;
import com.f.a.t;
import com.f.a.z;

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
	public static d_2 createScaleAnimation(Context context, View animatedIcon,
			long duration, Interpolator interpolator, int shift, float scaleStart, float scaleEnd,
			final ProgressCallback callback) {

		if (animatedIcon == null) {
			return null;
		}

		// The pivot is set at the horizontal center and the top edge, so scaling grows the view
		// down and out while it moves up by shift. getWidth is 0 before layout.
		com.f.c.a_2.b(animatedIcon, animatedIcon.getWidth() / 2);
		com.f.c.a_2.c(animatedIcon, 0.0F);

		z anim1 = t.a(
				animatedIcon, "scaleX", new float[] { scaleStart, scaleEnd });
		anim1.c(duration);
		anim1.a(interpolator);

		z anim2 = t.a(
				animatedIcon, "scaleY", new float[] { scaleStart, scaleEnd });
		anim2.c(duration);
		anim2.a(interpolator);

		z anim3 = t.a(
				animatedIcon, "translationX", new float[] { 0, 0 });
		anim3.c(duration);
		anim3.a(interpolator);

		z anim4 = t.a(
				animatedIcon, "translationY", new float[] { 0, -shift });
		anim4.c(duration);
		anim4.a(interpolator);

		z animator = anim1;
		// Only scaleX reports progress. The other three use the same duration and interpolator, so
		// they stay in step with it.
		if (callback != null) {
			animator.a(new ProgressUpdateListener(callback));
		}

		d_2 animatorSet = new d_2();
		animatorSet.a(anim1).a(anim2).a(anim3).a(anim4);
		// The set is already started when it is returned.
		animatorSet.a();

		return animatorSet;
	}

	/**
	 * 对指定控件平移的动画
	 */
	public static d_2 createTranslationAnimation(View animatedIcon, int shiftX, int shiftY,
			Interpolator interpolator, long duration) {

		z anim3 = t.a(
				animatedIcon, "translationX", new float[] { 0, shiftX });
		anim3.c(duration);
		anim3.a(interpolator);

		z anim4 = t.a(
				animatedIcon, "translationY", new float[] { 0, shiftY });
		anim4.c(duration);
		anim4.a(interpolator);

		d_2 animatorSet = new d_2();
		// Both moves run together. This set is returned without being started, unlike
		// createScaleAnimation.
		animatorSet.a(anim3, anim4);
		return animatorSet;
	}
}
