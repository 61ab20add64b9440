/*
 * Requests a redraw of the owning DragCurveGridView on every frame of the animator this listener
 * is attached to.
 */
package com.daldato.lazyswipe.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Animator update listener that invalidates the view every frame.
 */
class InvalidateOnUpdate implements AnimatorUpdateListener {
    final DragCurveGridView owner;

    InvalidateOnUpdate(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.invalidate();
    }
}
