/*
 * Animates a view's height from an animator of Integer values, writing each value into the given
 * layout params and reapplying them so the view lays out at that height.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.ValueAnimator;

import android.view.View;
import android.view.ViewGroup;


final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final ViewGroup.LayoutParams layoutParams;
    final View view;

     HeightUpdateListener(ViewGroup.LayoutParams layoutparams, View view)
    {
        this.layoutParams = layoutparams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        layoutParams.height = ((Integer)animator.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
