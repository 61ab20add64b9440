/*
 * Animator listener used by animateCardOut. When the property animation starts, it makes the view
 * visible and starts a fade-in view animation on it. When it ends, it clears that view animation
 * and sets the view to GONE.
 */
package com.duapps.resultcard.animation;

import com.nineoldandroids.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.duapps.scene.AnimRes;

final class FadeInListener extends AnimatorAdapter {
    final View view;
    final Context context;

    FadeInListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // Stops the view animation, if it is still running, before hiding the view.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator anim) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.access_finish_slide_arrow_fade_in);
        view.startAnimation(animation);
    }
}
