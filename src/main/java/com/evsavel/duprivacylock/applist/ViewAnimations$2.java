package com.evsavel.duprivacylock.applist;

import com.f.a.a_2;
import com.f.a.b_2;
import com.f.a.c_2;

final class ViewAnimations$2 extends c_2
{

    final b_2 listener;

     ViewAnimations$2(b_2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void a(a_2 animator)
    {
        // Forwards the call only when a listener was given.
        if (listener != null)
        {
            listener.a(animator);
        }
    }
}
