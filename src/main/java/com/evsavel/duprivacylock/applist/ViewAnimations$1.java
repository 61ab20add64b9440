package com.evsavel.duprivacylock.applist;

import android.view.View;
import android.view.ViewGroup;

import com.f.a.ab;
import com.f.a.z;

final class ViewAnimations$1 implements ab{

    final ViewGroup.LayoutParams layoutParams;
    final View view;

     ViewAnimations$1(ViewGroup.LayoutParams layoutparams, View view)
    {
        this.layoutParams = layoutparams;
        this.view = view;
    }

    @Override
    public void a(z animator)
    {
        // The animated value is read as an Integer pixel height, so the animator must produce ints
        // or the cast fails.
        layoutParams.height = ((Integer)animator.m()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
