/*
 * Plays a chained completion animation. The check mark scales up with a slight dip and settle, and
 * once it passes 60% of full size four star images run through four stages: fade in, burst, shrink
 * and settle. After that the stars and the check mark all scale down to zero, and the registered
 * listener is notified. Each stage's update listener starts the next stage on the frame where its
 * progress reaches the end value, so the stages run one after another and never overlap. The child
 * views are looked up in onFinishInflate, so showCheckMark works only after inflation has
 * completed.
 */
package com.duapps.view.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensaza.service.LayoutIds;
import com.duapps.scene.ViewIds;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CompleteMarkStarView extends RelativeLayout {

    private Context appContext;

    /**
     * inflate with this as the root attaches the layout as children and returns this view itself,
     * so lookups on rootView search the inflated children.
     */
    private View rootView;

    ImageView checkView;

    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;

    public CompleteMarkStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context.getApplicationContext();
        rootView = this.inflate(context, LayoutIds.ds_completemark_star_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once XML inflation of this view is done; until then the check mark and star fields
        // are null, and every animation method dereferences them.
        checkView = (ImageView) rootView.findViewById(ViewIds.complete_checkview);

        star1 = (ImageView) rootView.findViewById(ViewIds.complete_star1);
        star2 = (ImageView) rootView.findViewById(ViewIds.complete_star2);
        star3 = (ImageView) rootView.findViewById(ViewIds.complete_star3);
        star4 = (ImageView) rootView.findViewById(ViewIds.complete_star4);

    }

    public void showCheckMark() {
        // Keyframes 0, 1, 0.8, 1 over 700 ms make the mark grow to full size, dip back slightly
        // and settle.
        ObjectAnimator dsCheckScaleAnimX = ObjectAnimator.ofFloat(checkView, "scaleX", new float[] {
                0.f, 1f, 0.8f, 1f
        });
        ObjectAnimator dsCheckScaleAnimY = ObjectAnimator.ofFloat(checkView, "scaleY", new float[] {
                0.f, 1f, 0.8f, 1f
        });
        checkView.setVisibility(View.VISIBLE);

        dsCheckScaleAnimX.setDuration(700);
        dsCheckScaleAnimY.setDuration(700);

        // Only the X animator has a listener; it copies each scale value to both axes and decides
        // when the stars start, while the Y animator runs the same values in parallel.
        dsCheckScaleAnimX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Scale first passes 0.6 early on the way up. Without this flag, every later frame at
            // 0.6 or above, including the dip to 0.8, would start a new star sequence.
            boolean playStarBurst = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                ViewHelper.setScaleX(checkView, scale);
                ViewHelper.setScaleY(checkView, scale);
                // the stars start once, when the check mark has grown to 60%
                if (!playStarBurst) {
                    if (scale >= 0.6) {
                        playStarBurst = true;
                        showStars();
                    }
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dsCheckScaleAnimX, dsCheckScaleAnimY);
        animatorSet.start();
    }

    final void showStars() {
        // Fades alpha from 0 to 1 over 300 ms, decelerating.
        ValueAnimator startStarAnim = ValueAnimator.ofFloat(0f, 1f);
        startStarAnim.setDuration(300l);
        star1.setVisibility(View.VISIBLE);
        star2.setVisibility(View.VISIBLE);
        star3.setVisibility(View.VISIBLE);
        star4.setVisibility(View.VISIBLE);

        // Stars are made visible at alpha 0 so they do not show at full opacity before the first
        // frame.
        ViewHelper.setAlpha(star1, 0);
        ViewHelper.setAlpha(star2, 0);
        ViewHelper.setAlpha(star3, 0);
        ViewHelper.setAlpha(star4, 0);

        startStarAnim.setInterpolator(new DecelerateInterpolator());
        startStarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                ViewHelper.setAlpha(star1, alpha);
                ViewHelper.setAlpha(star3, alpha);
                // star2 and star4 top out at 0.2 while star1 and star3 reach full opacity; for
                // example, at 0.5 progress they are at 0.1.
                ViewHelper.setAlpha(star2, 0.2f * alpha);
                ViewHelper.setAlpha(star4, 0.2f * alpha);
                // Starts the burst stage only on the final frame, where the value equals 1.
                if ( alpha >= 1f) animateStarBurst();
            }
        });
        startStarAnim.start();
    }

    final void animateStarBurst() {
        ValueAnimator starBurstAnim = ValueAnimator.ofFloat(0f, 1f);
        starBurstAnim.setDuration(400l);
        starBurstAnim.setInterpolator(new DecelerateInterpolator());
        starBurstAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pro = (Float) animation.getAnimatedValue();

                // star1 is set to 0.2 - pro below 0.2, and to 2 * pro between 0.2 and 0.5 (pro 0.3
                // gives 0.6). Outside these ranges it is left untouched: at exactly 0.2 and above
                // 0.5 it keeps its last value, which is about 1.
                if (pro < 0.2) {
                    ViewHelper.setAlpha(star1, (float) (0.2 - pro));
                } else if (0.2 < pro && pro <= 0.5) ViewHelper.setAlpha(star1, 2 * pro);

                // star3 fades from 1 to 0 while star2 and star4 rise from 0 to 1 over 400 ms.
                ViewHelper.setAlpha(star3, 1 - pro);
                ViewHelper.setAlpha(star2, pro);
                ViewHelper.setAlpha(star4, pro);

                if ( pro >= 1 ) {
                    // Chains the shrink stage once progress reaches 1.
                    animateStarShrink();
                }
            }
        });
        starBurstAnim.start();
    }

    final void animateStarShrink() {
        ValueAnimator shrinkAnim = ValueAnimator.ofFloat(0f, 1f);
        shrinkAnim.setDuration(400l);
        shrinkAnim.setInterpolator(new DecelerateInterpolator());
        shrinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pro = (Float) animation.getAnimatedValue();
                ViewHelper.setAlpha(star3, pro);
                // The stars swap back: star3 rises 0 to 1, star1 goes from 1.2 down to 0.2, and
                // star2 and star4 fall 1 to 0.
                ViewHelper.setAlpha(star1, (float) (1.2 - pro));
                ViewHelper.setAlpha(star2, 1 - pro);
                ViewHelper.setAlpha(star4, 1 - pro);
                if ( pro >= 1 ) {
                    animateStarSettle();
                }
            }
        });
        shrinkAnim.start();
    }

    final void animateStarSettle() {
        ValueAnimator settleAnim = ValueAnimator.ofFloat(0f, 1f);
        settleAnim.setDuration(300l);
        settleAnim.setInterpolator(new DecelerateInterpolator());
        settleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pro = (Float) animation.getAnimatedValue();
                // Settle brings all four stars from 0 to 1 together over 300 ms before the final
                // scale-out.
                ViewHelper.setAlpha(star3, pro);
                ViewHelper.setAlpha(star1, pro);

                ViewHelper.setAlpha(star2, pro);
                ViewHelper.setAlpha(star4, pro);
                if ( pro >= 1f ) {
                    fadeOut();
                }
            }
        });
        settleAnim.start();
    }

    final void fadeOut() {
        // Despite the name alpha, this value drives scale, taking all four stars and the check
        // mark from 1 down to 0 over 300 ms.
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1f, 0f);
        fadeOut.setDuration(300l);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Ensures the completion listener fires once even if more than one update reports 0.
            boolean isFirstCallback = true;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                ViewHelper.setScaleX(star1, alpha);
                ViewHelper.setScaleY(star1, alpha);

                ViewHelper.setScaleX(star3, alpha);
                ViewHelper.setScaleY(star3, alpha);

                ViewHelper.setScaleX(star2, alpha);
                ViewHelper.setScaleY(star2, alpha);

                ViewHelper.setScaleX(star4, alpha);
                ViewHelper.setScaleY(star4, alpha);

                ViewHelper.setScaleX(checkView, alpha);
                ViewHelper.setScaleY(checkView, alpha);

                if ( alpha <= 0f ) {
                    if ( isFirstCallback ) {
                        isFirstCallback = false;
                        if ( animationListener != null ) animationListener.onAnimationFinished();
                    }
                }
            }
        });
        fadeOut.start();
    }

    /**
     * Can be set any time before fadeOut reaches 0, because the listener is read only at that
     * point.
     */
    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * Stays null until setAnimationListener is called; in that case completion passes without any
     * notification.
     */
    AnimationListener animationListener;
}
