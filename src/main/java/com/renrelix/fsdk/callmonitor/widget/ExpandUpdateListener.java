/*
 * Applies each animated float from ExpandLayout.animateToggle as the content view's pixel height,
 * truncating toward zero, so 149.8 becomes 149.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.animation.ValueAnimator;

final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandLayout expandLayout;

    ExpandUpdateListener(ExpandLayout expandLayout) {
        this.expandLayout = expandLayout;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ExpandLayout.setViewHeight(this.expandLayout.content, (int) ((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
