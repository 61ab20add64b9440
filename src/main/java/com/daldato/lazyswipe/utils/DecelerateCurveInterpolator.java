package com.daldato.lazyswipe.utils;

import android.view.animation.Interpolator;

/**
 * Decelerates to the end, overshooting a little and settling back like a damped spring. The
 * tension (for example 1500) sets how quickly the swing dies out: the larger, the fewer wobbles.
 */
public class DecelerateCurveInterpolator implements Interpolator {
    private final float damping;

    public DecelerateCurveInterpolator(float tension) {
        this.damping = tension / 250f;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.exp(-damping * input) * Math.cos(2.5 * Math.PI * input));
    }
}
