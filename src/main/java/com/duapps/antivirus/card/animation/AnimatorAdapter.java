/*
 * Empty listener methods, so subclasses such as the one in CardAnimations override only the
 * animation events they need.
 */
package com.duapps.antivirus.card.animation;

import com.nineoldandroids.animation.Animator;

public abstract class AnimatorAdapter implements Animator.AnimatorListener {

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }

}
