/*
 * At the end of an animation, puts a row back to full opacity, no horizontal offset and its saved
 * height, then forwards the end event. The reset comes first, so the wrapped listener sees the
 * view already restored.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import android.view.View;
import android.view.ViewGroup;


final class RowRestoreListener extends AnimatorListenerAdapter
{

    final View view;
    final int height;
    final Animator.AnimatorListener listener;

     RowRestoreListener(View view, int height, Animator.AnimatorListener listener)
    {
        this.view = view;
        this.height = height;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0F);
        com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0.0F);
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        layoutparams.height = height;
        view.setLayoutParams(layoutparams);
        if (listener != null)
        {
            listener.onAnimationEnd(animator);
        }
    }
}
