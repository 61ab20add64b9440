/*
 * Animates a view's height: each frame, the animator's Integer value becomes the layout height and
 * is pushed back with setLayoutParams. The same frame is then passed to an optional extra update
 * listener.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.ValueAnimator;

import android.view.View;
import android.view.ViewGroup;


final class HeightForwardingUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final ValueAnimator.AnimatorUpdateListener updateListener;

     HeightForwardingUpdateListener(ViewGroup.LayoutParams layoutparams, View view, ValueAnimator.AnimatorUpdateListener updateListener)
    {
        this.layoutParams = layoutparams;
        this.view = view;
        this.updateListener = updateListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        // The animator must produce Integer values, or this cast throws.
        layoutParams.height = ((Integer)animator.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
        if (updateListener != null)
        {
            updateListener.onAnimationUpdate(animator);
        }
    }
}
