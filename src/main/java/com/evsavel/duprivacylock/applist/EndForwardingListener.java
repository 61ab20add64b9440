/*
 * Forwards only the end of an animation to a wrapped listener and does nothing when that listener
 * is null; start, cancel and repeat events are dropped.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;


final class EndForwardingListener extends AnimatorListenerAdapter
{

    final Animator.AnimatorListener listener;

     EndForwardingListener(Animator.AnimatorListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (listener != null)
        {
            listener.onAnimationEnd(animator);
        }
    }
}
