/*
 * Static helpers for card animations. animateList gives a list a staggered per-item layout
 * animation and, through ListAnimationListener, shows a progress view when it ends. animateCardIn
 * scales and fades a target in while sliding a partner in from the right, all in one AnimatorSet.
 * animateCardOut lifts, shrinks and fades a view, and FadeInListener hides it afterwards.
 */
package com.duapps.resultcard.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.duapps.utils.DensityUtils;
import com.duapps.scene.AnimRes;
import com.duapps.scene.DimenResources;

public class CardAnimations {
    /**
     * Only sets up the animation, which runs the next time the list lays out its children; the
     * list is made visible here.
     */
    public static void animateList(ListView listView, View progress, AnimationCallback callback) {
        LayoutAnimationController controller = createLayoutAnimation();
        listView.setVisibility(View.VISIBLE);
        listView.setLayoutAnimation(controller);
        listView.setLayoutAnimationListener(new ListAnimationListener(callback, progress, listView));
    }

    private static LayoutAnimationController createLayoutAnimation() {
        // Loads the animation with the SDK's global context rather than the list's.
        Animation animation = AnimationUtils.loadAnimation(com.duapps.scene.SceneSdk.getContext(), AnimRes.diagnostic_card_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each child starts 0.15 of the animation's duration after the one before it, in list
        // order.
        controller.setDelay(0.15f);
        return controller;
    }

    /**
     * All five animators share the duration and an accelerate interpolator and play together. The
     * target grows from scale 0 about its centre, as pivoted by ScaleInListener, and the optional
     * callback receives the start and end events.
     */
    public static void animateCardIn(Context context, View target, View partner, long duration, AnimatorListenerAdapter callback) {
        AccelerateInterpolator interpol = new AccelerateInterpolator();

        ValueAnimator animTargetScaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{0, 1f});
        animTargetScaleX.setDuration(duration);
        animTargetScaleX.setInterpolator(interpol);
        ValueAnimator animTargetScaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{0, 1f});
        animTargetScaleY.setDuration(duration);
        animTargetScaleY.setInterpolator(interpol);
        ValueAnimator animTargetAlpha = ObjectAnimator.ofFloat(target, "alpha", new float[]{0, 1.0f});
        animTargetAlpha.setDuration(duration);
        animTargetAlpha.setInterpolator(interpol);

        // The resource dimension is already in pixels, so it is used as the start offset as it is.
        float translateStart = context.getResources().getDimension(DimenResources.small_card_right_width);
        ValueAnimator animPartnerTranslateX = ObjectAnimator.ofFloat(partner, "translationX", new float[]{translateStart, 0});
        animPartnerTranslateX.setDuration(duration);
        animPartnerTranslateX.setInterpolator(interpol);
        ValueAnimator animPartnerAlpha = ObjectAnimator.ofFloat(partner, "alpha", new float[]{0, 1.0f});
        animPartnerAlpha.setDuration(duration);
        animPartnerAlpha.setInterpolator(interpol);

        AnimatorSet set = new AnimatorSet();
        set.play(animTargetScaleX).with(animTargetScaleY).with(animTargetAlpha)
                .with(animPartnerTranslateX).with(animPartnerAlpha);
        set.addListener(new ScaleInListener(callback, target, partner));
        set.start();
    }

    /**
     * Over 800 ms with deceleration, the view moves up 7 dp, scales to 88% and fades to
     * transparent.
     */
    public static void animateCardOut(Context context, View view) {
        DecelerateInterpolator interpol = new DecelerateInterpolator();

        ValueAnimator animTranslateX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0, 0});
        animTranslateX.setDuration(800);
        animTranslateX.setInterpolator(interpol);
        // A negative translationY moves the view upward.
        ValueAnimator animTranslateY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -DensityUtils.dipToPx(context, 7f)});
        animTranslateY.setDuration(800);
        animTranslateY.setInterpolator(interpol);
        ValueAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 0.88f});
        animScaleX.setDuration(800);
        animScaleX.setInterpolator(interpol);
        ValueAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 0.88f});
        animScaleY.setDuration(800);
        animScaleY.setInterpolator(interpol);
        ValueAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0});
        animAlpha.setDuration(800);
        animAlpha.setInterpolator(interpol);

        AnimatorSet set = new AnimatorSet();
        set.play(animTranslateX).with(animTranslateY).with(animScaleX).with(animScaleY).with(animAlpha);

        // At the end, FadeInListener sets the view to GONE; at the start, it shows the view and
        // runs a view animation on it.
        set.addListener(new FadeInListener(view, context));

        // The cast needs every child of the set to be a ValueAnimator, which holds because only ValueAnimator objects are
        // added above.
        for (Animator item : set.getChildAnimations()) {
            ValueAnimator inner = (ValueAnimator) item;
            // A repeat count of 0 makes each child run exactly once.
            inner.setRepeatCount(0);
            inner.setRepeatMode(ValueAnimator.RESTART);
        }
        set.start();
    }
}
