/*
 * Copies each animated integer from the sweep animator into the owning view's sweepAngle and
 * invalidates the view, so onDraw redraws the arc.
 */
package com.rensaza.service.widget;

import android.animation.ValueAnimator;

class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HeadIconView owner;

    SweepUpdateListener(HeadIconView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.sweepAngle = (Integer) animation.getAnimatedValue();
        owner.invalidate();
    }
}
