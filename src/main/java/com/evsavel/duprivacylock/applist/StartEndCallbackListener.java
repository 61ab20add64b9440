/*
 * Turns an animator's start and end events into onStart and onEnd calls on a callback and ignores
 * both when the callback is null; cancel and repeat events reach no callback.
 */
package com.evsavel.duprivacylock.applist;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;


final class StartEndCallbackListener extends AnimatorListenerAdapter
{

    final AnimationCallback callback;

     StartEndCallbackListener(AnimationCallback animationcallback)
    {
        callback = animationcallback;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        if (callback != null)
        {
            callback.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (callback != null)
        {
            callback.onEnd();
        }
    }
}
