package com.daldato.lazyswipe.ui;

/**
 * Animator listener that tracks whether the in-animation is running and resets the drag when it ends.
 */
class InAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragCurveGridView owner;

    InAnimationListener(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // The flag is set before updateEnabled, so the enabled state reflects the running
        // animation.
        owner.inAnimation = true;

        owner.updateEnabled();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        owner.inAnimation = false;

        owner.updateEnabled();

        // The drag is reset only after the flag is cleared and the enabled state is updated.
        owner.resetDrag();
    }
}
