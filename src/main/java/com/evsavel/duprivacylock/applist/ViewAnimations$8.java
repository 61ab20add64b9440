package com.evsavel.duprivacylock.applist;

import android.view.View;
import android.view.ViewGroup;

import com.f.a.a_2;
import com.f.a.b_2;
import com.f.a.c_2;

final class ViewAnimations$8 extends c_2
{

    final View view;
    final int height;
    final b_2 listener;

     ViewAnimations$8(View view, int i, b_2 listener)
    {
        this.view = view;
        this.height = i;
        this.listener = listener;
    }

    @Override
    public void a(a_2 animator)
    {
        // Once the animation ends, the view is reset with 1.0F and 0.0F and its height is restored
        // to the saved value, so it can be animated again.
        com.f.c.a_2.a(view, 1.0F);
        com.f.c.a_2.h(view, 0.0F);
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        // height is the value captured when the animation was built, not the current layout
        // height.
        layoutparams.height = height;
        view.setLayoutParams(layoutparams);
        if (listener != null)
        {
            listener.a(animator);
        }
    }
}
