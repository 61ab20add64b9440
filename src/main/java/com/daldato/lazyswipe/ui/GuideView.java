/*
 * Guide overlay that loops a swipe hint: a circle and a hand slide up and to the right while a
 * light view fades in and grows from its bottom-left corner. The constructor sets the pixel
 * offsets, inflates the layout into itself and binds the child views. startAnimation creates the
 * looping animator that stopAnimation ends. Taps on the close view are passed to the listener
 * given to setOnCloseClickListener.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class GuideView extends FrameLayout implements View.OnClickListener {

    View lightView;
    View circleView;
    View handView;

    /**
     * Peak travel in pixels, 67dp to the right and 37dp up; the upward move is applied as a
     * negative Y.
     */
    int swipeOffsetX;
    int swipeOffsetY;
    private View closeView;
    private View.OnClickListener closeListener;
    private ValueAnimator animator;

    public GuideView(Context context) {
        super(context);

        initDimens();

        inflate(context, LayoutResources.guide_view_layout, this);

        initViews();
    }


    private void initDimens() {
        Context context = getContext();
        swipeOffsetX = ScreenUtils.dipToPx(context, 67);
        swipeOffsetY = ScreenUtils.dipToPx(context, 37);
    }


    private void initViews() {
        lightView = findViewById(IdResources.guide_light);
        circleView = findViewById(IdResources.guide_circle);
        handView = findViewById(IdResources.guide_hand);
        closeView = findViewById(IdResources.setting_guide_close);
        closeView.setOnClickListener(this);
    }


    public void startAnimation() {
        // Five evenly spaced keyframes: the value climbs from 0 to 1 over the first half of each
        // 1600 ms cycle, then holds at 1, so the gesture rests at its end before it loops.
        animator = ValueAnimator.ofFloat(0F, 0.5F, 1F, 1F, 1F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                float value = (Float) anim.getAnimatedValue();

                float offsetX = swipeOffsetX * value;
                float offsetY = -swipeOffsetY * value;

                ViewHelper.setTranslationX(circleView, offsetX);
                ViewHelper.setTranslationY(circleView, offsetY);

                ViewHelper.setTranslationX(handView, offsetX);
                ViewHelper.setTranslationY(handView, offsetY);

                ViewHelper.setAlpha(lightView, value);
                // The pivot is the bottom-left corner, so scaling grows outward from there; the
                // measured height is 0 until layout has run.
                ViewHelper.setPivotX(lightView, 0F);
                ViewHelper.setPivotY(lightView, lightView.getMeasuredHeight());
                ViewHelper.setScaleX(lightView, value);
                ViewHelper.setScaleY(lightView, value);
            }
        });

        animator.setDuration(1600L);
        // Mode 1 restarts the cycle and count -1 repeats it forever, so the hint loops until
        // stopAnimation.
        animator.setRepeatMode(1);
        animator.setRepeatCount(-1);
        animator.start();
    }


    public void stopAnimation() {
        // This needs a prior startAnimation, the only place animator is set; end() jumps to the
        // final value and leaves the views at full offset.
        animator.setRepeatMode(1);
        animator.setRepeatCount(1);
        animator.end();
    }


    public void onClick(View v) {
        if (v == closeView) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    }


    public void setOnCloseClickListener(View.OnClickListener l) {
        closeListener = l;
    }

    /**
     * Consumes every touch, so nothing behind the guide reacts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
