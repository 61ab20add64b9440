/*
 * Animates the floating view's background between two vertical gradients, blending the top colour
 * and the bottom colour separately on every animation frame.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ColorTransitionAnimation extends Animation {
    final FloatPhoneView owner;
    final ArgbEvaluator evaluator;
    final int[] startColors;
    final int[] endColors;

    ColorTransitionAnimation(FloatPhoneView owner, ArgbEvaluator evaluator, int[] startColors, int[] endColors) {
        super();
        this.owner = owner;
        this.evaluator = evaluator;
        this.startColors = startColors;
        this.endColors = endColors;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // startColors holds the from/to pair for the top colour and endColors the pair for the
        // bottom colour. Index 0 is used at interpolatedTime 0 and index 1 at 1, so at 0.5 each
        // colour is the halfway per-channel ARGB blend.
        int topColor = (Integer) this.evaluator.evaluate(interpolatedTime, this.startColors[0], this.startColors[1]);
        int bottomColor = (Integer) this.evaluator.evaluate(interpolatedTime, this.endColors[0], this.endColors[1]);
        // A new drawable is built on every frame because both gradient colours change with each
        // step.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});
        this.owner.floatBg.setBackgroundDrawable(gradientDrawable);
    }
}
