/*
 * Empty implementations of every Animator.AnimatorListener method, so the listeners in this
 * package override only the events they use.
 */
package com.duapps.resultcard.animation;

import com.nineoldandroids.animation.Animator;

public abstract class AnimatorAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
