package com.daldato.lazyswipe.ui;

import com.f.a.ab;
import com.f.a.z;

/**
 * Animator update listener that invalidates the view every frame.
 */
class InvalidateOnUpdate implements ab {
    final DragCurveGridView owner;

    InvalidateOnUpdate(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void a(z valueAnimator) {
        // Uses invalidate, not postInvalidate, so it must run on the UI thread.
        owner.invalidate();
    }
}
