/*
 * Passes start and end events through to a wrapped adapter and ignores them when it is null;
 * cancel and repeat events are not forwarded.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;


final class StartEndForwardingListener extends AnimatorListenerAdapter
{

    final AnimatorListenerAdapter listener;

     StartEndForwardingListener(AnimatorListenerAdapter listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        if (listener != null)
        {
            listener.onAnimationStart(animator);
        }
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
