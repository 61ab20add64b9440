/*
 * Animator listener used by animateCardIn. At start it forwards to the optional caller callback,
 * makes both views visible, and pivots the target at its centre so scaling grows from the middle.
 * At end it forwards the end event and clears any view animation on both views.
 */
package com.duapps.resultcard.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import android.view.View;


final class ScaleInListener extends AnimatorAdapter {
    final AnimatorListenerAdapter callback;
    final View target;
    final View partner;

    ScaleInListener(AnimatorListenerAdapter callback, View target, View partner) {
        this.callback = callback;
        this.target = target;
        this.partner = partner;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        if (null != callback) {
            // The caller's end callback runs before the two views have their animations cleared.
            callback.onAnimationEnd(anim);
        }
        target.clearAnimation();
        partner.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animator anim) {
        if (null != callback) {
            callback.onAnimationStart(anim);
        }

        target.setVisibility(View.VISIBLE);
        partner.setVisibility(View.VISIBLE);
        // Pivots at half the current size: a 200x100 view pivots at (100, 50).
        ViewHelper.setPivotY(target, target.getHeight() / 2);
        ViewHelper.setPivotX(target, target.getWidth() / 2);
    }
}
