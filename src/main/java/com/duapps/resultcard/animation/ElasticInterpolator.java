/*
 * Interpolator that oscillates about 1 as 1 + e^(-3t) * sin(frequency * t), with the swing
 * shrinking as t grows.
 */
package com.duapps.resultcard.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    /**
     * About 10π, so t from 0 to 1 spans five full cycles, and the value is 1 at t = 0 and close to
     * 1 at t = 1.
     */
    private float frequency = 31.415926f;

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getInterpolation(float t) {
        return (float) (1 + Math.pow(Math.E, -3 * t) * Math.cos(frequency * t - Math.PI / 2));
    }
}
