/*
 * Entry animations for result screens. animateList plays a staggered layout animation over a
 * list's items and, when it ends, reveals the header and then signals completion through
 * AnimationCallback. animateCards grows a small card from its center while sliding another card in
 * from the right; both fade in together over one duration, and start and end are forwarded to the
 * caller's listener.
 */
package com.duapps.antivirus.card.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

public class CardAnimations {

    /**
     * leftcallback may be null; when present, onStart fires as the layout animation begins, and
     * onEnd then onComplete fire as it finishes.
     */
    public static void animateList(final ListView list, final View headerView, final AnimationCallback leftcallback) {
        LayoutAnimationController controller = CardAnimations.createListAnimation();
        list.setVisibility(View.VISIBLE);
        list.setLayoutAnimation(controller);

        list.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (leftcallback != null) {
                    leftcallback.onStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (leftcallback != null) {
                    leftcallback.onEnd();
                }
                // With a header, it is shown and the scrollbar enabled before onComplete, so
                // completion sees the final state; without one, onComplete follows onEnd directly.
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                    list.setVerticalScrollBarEnabled(true);
                    if (leftcallback != null) {
                        leftcallback.onComplete();
                    }
                } else if (leftcallback != null) {
                    leftcallback.onComplete();
                }
            }
        });
    }

    private static LayoutAnimationController createListAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AntivirusApp.getInstance(),
                R.anim.diagnostic_card_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // ORDER_NORMAL starts the items in list order, first to last.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the item animation's duration: with a 400 ms item animation,
        // each row would start 60 ms after the previous one.
        controller.setDelay(0.15f);
        return controller;
    }

    /**
     * duration applies to all five animators; loadCallback may be null.
     */
    public static void animateCards(final View smallCard, final View rightCard,
                                    long duration,final AnimatorListenerAdapter loadCallback) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // Scale X and Y from 0 to 1, together with the alpha below, make the small card grow in
        // from nothing.
        ValueAnimator smallCardAnimatorX = ObjectAnimator.ofFloat(smallCard, "scaleX", 0.f,
                1.f);
        smallCardAnimatorX.setDuration(duration);
        smallCardAnimatorX.setInterpolator(interpolator);

        ValueAnimator smallCardAnimatorY = ObjectAnimator.ofFloat(smallCard, "scaleY", 0.f,
                1.f);
        smallCardAnimatorY.setDuration(duration);
        smallCardAnimatorY.setInterpolator(interpolator);

        ValueAnimator smallCardAlphaAnimator = ObjectAnimator.ofFloat(smallCard, "alpha", 0.f, 1.f);
        smallCardAlphaAnimator.setDuration(duration);
        smallCardAlphaAnimator.setInterpolator(interpolator);

        // The start offset is the dimension as getDimension returns it, already in pixels.
        ValueAnimator rightCardAnimator = ObjectAnimator.ofFloat(rightCard, "translationX",
            AntivirusApp.getInstance().getResources().getDimension(R.dimen.toolbox_small_card_right_width), 0.f);
        rightCardAnimator.setDuration(duration);
        rightCardAnimator.setInterpolator(interpolator);

        ValueAnimator rightCardAlphaAnimator = ObjectAnimator.ofFloat(rightCard, "alpha", 0.f, 1.f);
        rightCardAlphaAnimator.setDuration(duration);
        rightCardAlphaAnimator.setInterpolator(interpolator);

        AnimatorSet set = new AnimatorSet();

        // All five run together from the same start with the same duration, so both cards finish
        // at the same moment.
        set.play(smallCardAnimatorX).with(smallCardAnimatorY).with(smallCardAlphaAnimator).with(rightCardAnimator).with(rightCardAlphaAnimator);
        set.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The caller's end callback runs before the animations on both views are cleared.
                if (loadCallback != null) {
                    loadCallback.onAnimationEnd(animation);
                }
                smallCard.clearAnimation();
                rightCard.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (loadCallback != null) {
                    loadCallback.onAnimationStart(animation);
                }
                // The views are made visible only when the set starts, so callers can keep them
                // hidden until then.
                smallCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.VISIBLE);

                // The pivot is set to the view's center from its laid-out size at start time, so
                // scaling grows outward from the middle; odd sizes truncate, e.g. a height of 101
                // gives 50.
                ViewHelper.setPivotY(smallCard, smallCard.getHeight() / 2);
                ViewHelper.setPivotX(smallCard, smallCard.getWidth() / 2);
            }
        });
        set.start();
    }

}
