package com.evsavel.duprivacylock.applist;

import com.f.a.a_2;
import com.f.a.c_2;

final class ViewAnimations$5 extends c_2
{

    final AnimationCallback callback;

     ViewAnimations$5(AnimationCallback animationcallback)
    {
        callback = animationcallback;
    }

    @Override
    public void b(a_2 animator)
    {
        if (callback != null)
        {
            callback.onStart();
        }
    }

    @Override
    public void a(a_2 animator)
    {
        if (callback != null)
        {
            callback.onEnd();
        }
    }
}
