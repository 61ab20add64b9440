/*
 * Copies one animator's current value into the owner's scales slot for its dot index, then
 * invalidates the drawable so the next draw uses it. There is one instance per dot.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int index;
    final BallScaleIndicator owner;

    ScaleUpdateListener(BallScaleIndicator ballScaleIndicator, int index) {
        this.owner = ballScaleIndicator;
        this.index = index;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.scales[this.index] = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.owner.invalidateSelf();
    }
}
