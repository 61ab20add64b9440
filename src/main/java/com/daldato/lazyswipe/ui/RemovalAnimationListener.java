/*
 * Marks the owning grid as in removal for the life of the removal animation, stamps lastMoveTime
 * at the start, and has the grid recompute its enabled state at both start and end.
 */
package com.daldato.lazyswipe.ui;

/**
 * Animator listener that tracks whether the removal animation is running.
 */
class RemovalAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragCurveGridView owner;

    RemovalAnimationListener(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        owner.inRemoval = true;

        owner.lastMoveTime = System.currentTimeMillis();

        owner.updateEnabled();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        owner.inRemoval = false;

        owner.updateEnabled();
    }
}
