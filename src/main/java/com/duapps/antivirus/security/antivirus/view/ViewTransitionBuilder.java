/*
 * Builds one animator set that moves movingView from the center of fromView toward the center of
 * toView along a parabola while the view fades and shrinks to nothing. Two animators run together.
 * The first is a 500 ms position animator whose evaluator computes the curve. The second is an 800
 * ms alpha animator that also drives scale and hides the view when it ends. The set's start
 * callback resets scale, alpha and visibility, so the same view can run the animation again.
 * Positions are read with getLeft/getTop and applied with setX/setY, so all values are in the
 * views' parent coordinates.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.duapps.antivirus.base.EmptyAnimationListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;

/**
 * View转换动画生成工具类
 */
public class ViewTransitionBuilder {
    /**
     * 创建movingView从fromView中心沿抛物线移向toView中心的位移动画, 以及缩小淡出动画
     */
    public static com.nineoldandroids.animation.Animator build(final View fromView, final View toView, final View movingView) {
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                // This reset undoes the zero alpha, zero scale and INVISIBLE state that a previous
                // run leaves behind, since the alpha animator ends at 0.
                com.nineoldandroids.view.ViewHelper.setScaleX(movingView, 1);
                com.nineoldandroids.view.ViewHelper.setScaleY(movingView, 1);
                com.nineoldandroids.view.ViewHelper.setAlpha(movingView, 1);
                movingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

            }
        });
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        // Only the top-left corners are stored; the evaluator adds half of each view's size to
        // reach the centers.
        valueAnimator.setObjectValues(new PointF(fromView.getLeft(), fromView.getTop()),
                new PointF(toView.getLeft(), toView.getTop()));
        // Accelerating timing makes the view start slowly and speed up toward toView.
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF start, PointF end) {
                // Integer division halves the sizes, so an odd width or height rounds down by half
                // a pixel.
                float startV = start.x + (fromView.getWidth() / 2);
                float startW = start.y + (fromView.getHeight() / 2);
                float endX = end.x + (toView.getWidth() / 2);
                float endY = end.y + (toView.getHeight() / 2);

                // 抛物线 TypeEvaluator = k * x * x, 经过起点与终点
                float k = (endX == startV) ? 0 : (endY - startW) / ((endX - startV) * (endX - startV));
                PointF pointF = new PointF();
                // x advances linearly with fraction, TypeEvaluator follows the parabola, so the curve begins
                // flat at the start point.
                pointF.x = fraction * (endX - startV);
                // With equal x centers the parabola has no width, so y instead moves linearly,
                // straight up or down.
                pointF.y = (endX == startV) ? fraction * (endY - startW) : pointF.x * pointF.x * k;

                // The offsets are made absolute again. Half of movingView's size is then
                // subtracted, so the result is a top-left position that centers movingView on the
                // curve.
                pointF.x += startV;
                pointF.x -= movingView.getWidth() / 2;
                pointF.y += startW;
                pointF.y -= movingView.getHeight() / 2;
                return pointF;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimatorCompat) {
                PointF pointF = (PointF) valueAnimatorCompat.getAnimatedValue();
                // setX and setY place the view's left and top edges, matching the top-left values
                // the evaluator returns.
                com.nineoldandroids.view.ViewHelper.setX(movingView, pointF.x);
                com.nineoldandroids.view.ViewHelper.setY(movingView, pointF.y);
            }
        });
        // Alpha runs from 1 to 0 over 800 ms, longer than the 500 ms move, so the view finishes
        // its flight and then fades in place at toView for the last 300 ms.
        ValueAnimator alphaAnimatorCompat = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimatorCompat.setDuration(800);
        alphaAnimatorCompat.addListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Leaves the view hidden after the run; the set's start callback makes it visible
                // again.
                movingView.setVisibility(View.INVISIBLE);
            }

        });
        alphaAnimatorCompat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimatorCompat) {
                float alpha = (Float) valueAnimatorCompat.getAnimatedValue();
                // The same value drives scale, so at alpha 0.5 the view is both half size and half
                // opaque.
                com.nineoldandroids.view.ViewHelper.setAlpha(movingView, alpha);
                com.nineoldandroids.view.ViewHelper.setScaleX(movingView, alpha);
                com.nineoldandroids.view.ViewHelper.setScaleY(movingView, alpha);
            }
        });
        // Both animators start at once, and the set ends when the longer 800 ms alpha animator
        // ends.
        animatorSet.playTogether(valueAnimator, alphaAnimatorCompat);
        return animatorSet;
    }
}
