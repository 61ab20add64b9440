/*
 * Wobbles output around 1: 1 + e^(-3t)·sin(frequency·t), since cos(x − π/2) equals sin x; starts
 * at exactly 1.
 */
package com.duapps.antivirus.card.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private float frequency = 31.415926F;

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getInterpolation(float input) {
        return (float) (1.0 + Math.pow(Math.E, -3 * input)
                * Math.cos(frequency * input - Math.PI / 2));
    }

}
