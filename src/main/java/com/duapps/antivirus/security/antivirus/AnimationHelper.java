package com.duapps.antivirus.security.antivirus;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;

/**
 * Shows a view by fading it in.
 */
public class AnimationHelper {

    /** Makes the view visible and fades it in over duration ms, starting after delay ms. */
    public static void animateIn(Activity activity, View view, int duration, Interpolator interpolator, int delay) {
        if (activity == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(interpolator);
        fadeIn.setStartOffset(delay);
        view.startAnimation(fadeIn);
    }
}
