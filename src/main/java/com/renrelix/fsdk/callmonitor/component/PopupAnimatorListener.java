/*
 * Waits for a property animator to finish, then posts the popup's removal onto the floating view's
 * message queue. Start, cancel and repeat callbacks are ignored.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.Animator;

final class PopupAnimatorListener implements Animator.AnimatorListener {
    final FloatPhoneView owner;

    PopupAnimatorListener(FloatPhoneView owner) {
        this.owner = owner;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // Posting runs the removal after the current animation callback has returned.
        this.owner.post(new RemovePopupRunnable(this));
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
