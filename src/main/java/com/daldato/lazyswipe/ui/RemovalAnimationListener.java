package com.daldato.lazyswipe.ui;

/**
 * Animator listener that tracks whether the removal animation is running.
 */
class RemovalAnimationListener extends com.f.a.c_2 {
    final DragCurveGridView owner;

    RemovalAnimationListener(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void b(com.f.a.a_2 animation) {
        owner.inRemoval = true;

        // The start of a removal counts as a move and refreshes lastMoveTime.
        owner.lastMoveTime = System.currentTimeMillis();

        owner.updateEnabled();
    }

    @Override
    public void a(com.f.a.a_2 animation) {
        owner.inRemoval = false;

        owner.updateEnabled();
    }
}
