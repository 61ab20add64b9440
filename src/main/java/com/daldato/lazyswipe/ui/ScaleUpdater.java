package com.daldato.lazyswipe.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Stores the animated scale and redraws the view; while the scale is below 1 it also fades the titles.
 */
class ScaleUpdater implements AnimatorUpdateListener {
    final DragCurveGridView owner;
    ScaleUpdater(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.scaleSize = (Float) valueAnimator.getAnimatedValue();
        if (owner.scaleSize < 1 && owner.mTitlePaint != null) {
            // Cubing fades the titles faster than the scale shrinks: scale 0.5 gives 255 * 0.125,
            // which is alpha 31. At scale 1 or above the alpha is left unchanged.
            owner.mTitlePaint.setAlpha((int) (255 * Math.pow(owner.scaleSize, 3)));
        }

        owner.postInvalidate();
    }
}
