/*
 * Turns the animated float into the title paint's alpha, so 0.5 gives 127, and posts a redraw on
 * every frame; the alpha is skipped while no title paint exists.
 */
package com.daldato.lazyswipe.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Applies the animated value as the alpha of the title paint.
 */
class TitleAlphaUpdater implements AnimatorUpdateListener {
    final DragCurveGridView owner;

    TitleAlphaUpdater(DragCurveGridView owner) {this.owner = owner;}

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (owner.mTitlePaint != null) {
            owner.mTitlePaint.setAlpha((int) (255 * ((Float) valueAnimator.getAnimatedValue())));
        }
        owner.postInvalidate();
    }
}
