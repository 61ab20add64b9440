package com.daldato.lazyswipe.ui;

import com.f.a.ab;
import com.f.a.z;

/**
 * Stores the animated scale and redraws the view; while the scale is below 1 it also fades the titles.
 */
class ScaleUpdater implements ab {
    final DragCurveGridView owner;
    ScaleUpdater(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void a(z valueAnimator) {
        owner.scale = (Float) valueAnimator.m();
        if (owner.scale < 1 && owner.titlePaint != null) {
            // Cubing fades the titles faster than the scale shrinks: scale 0.5 gives 255 * 0.125,
            // which is alpha 31. At scale 1 or above the alpha is left unchanged.
            owner.titlePaint.setAlpha((int) (255 * Math.pow(owner.scale, 3)));
        }

        owner.postInvalidate();
    }
}
