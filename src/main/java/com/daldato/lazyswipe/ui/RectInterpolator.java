/*
 * Evaluator for animating a Rect, in which each edge moves linearly from its start to its end
 * value and every frame gets a new Rect.
 */
package com.daldato.lazyswipe.ui;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Linearly interpolates between two rectangles.
 */
class RectInterpolator implements TypeEvaluator<Rect> {
    final DragCurveGridView owner;

    RectInterpolator(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        return new Rect(interpolate(startValue.left, endValue.left, fraction),
                interpolate(startValue.top, endValue.top, fraction),
                interpolate(startValue.right, endValue.right, fraction),
                interpolate(startValue.bottom, endValue.bottom, fraction));
    }

    /**
     * Truncates toward zero: start 10, end 20 and fraction 0.25 give 12.5, returned as 12.
     */
    public int interpolate(int start, int end, float fraction) {
        return (int) (start + fraction * (end - start));
    }
}
