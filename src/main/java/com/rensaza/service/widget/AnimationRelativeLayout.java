package com.rensaza.service.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The float window's top: it appears as a circle growing from a centre point (the head icon's)
 * until it covers the whole layout.
 */
public class AnimationRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();
    private int[] center = {0, 0};
    private float radius = -1;
    private ValueAnimator animator;

    public AnimationRelativeLayout(Context context) {
        super(context);
    }

    public AnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationCenter(int[] center) {
        this.center = center;
    }

    /** Grows the circle from the centre over 400 ms. */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        float max = (float) Math.hypot(Math.max(center[0], getWidth() - center[0]), Math.max(center[1], getHeight() - center[1]));
        animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Shows the layout whole again, with no circle. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        radius = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius < 0 || animator == null || !animator.isRunning()) {
            super.dispatchDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(center[0], center[1], radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
