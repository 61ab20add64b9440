package com.evsavel.duprivacylock.applist;

import com.f.a.a_2;
import com.f.a.c_2;

final class ViewAnimations$7 extends c_2
{

    final c_2 listener;

     ViewAnimations$7(c_2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void b(a_2 animator)
    {
        if (listener != null)
        {
            listener.b(animator);
        }
    }

    @Override
    public void a(a_2 animator)
    {
        if (listener != null)
        {
            listener.a(animator);
        }
    }
}
