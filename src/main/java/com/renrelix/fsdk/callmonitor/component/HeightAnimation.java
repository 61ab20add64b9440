/*
 * Grows locationView's height with the animation's interpolated time f, from baseHeight up to
 * baseHeight + locationLineHeight. With a 46 px line height, f = 0.5 gives 23 px.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
    final FloatPhoneView floatView;
    HeightAnimation(FloatPhoneView floatPhoneView) {
        this.floatView = floatPhoneView;
    }
    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        this.floatView.locationView.setHeight((int) (this.floatView.baseHeight + this.floatView.locationLineHeight * f));
    }
}
