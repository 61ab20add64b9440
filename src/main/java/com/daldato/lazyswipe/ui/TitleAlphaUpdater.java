package com.daldato.lazyswipe.ui;

import com.f.a.ab;
import com.f.a.z;

/**
 * Applies the animated value as the alpha of the title paint.
 */
class TitleAlphaUpdater implements ab {
    final DragCurveGridView owner;

    TitleAlphaUpdater(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void a(z valueAnimator) {
        if (owner.titlePaint != null) {
            // Expects a Float fraction from 0 to 1. For example, 0.5 gives alpha 127.
            owner.titlePaint.setAlpha((int) (255 * ((Float) valueAnimator.m())));
        }
        owner.postInvalidate();
    }
}
