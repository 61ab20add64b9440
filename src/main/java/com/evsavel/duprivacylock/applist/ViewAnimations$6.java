package com.evsavel.duprivacylock.applist;

import android.view.View;
import android.view.ViewGroup;

import com.f.a.ab;
import com.f.a.z;

final class ViewAnimations$6 implements ab
{

    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final ab updateListener;

     ViewAnimations$6(ViewGroup.LayoutParams layoutparams, View view, ab updateListener)
    {
        this.layoutParams = layoutparams;
        this.view = view;
        this.updateListener = updateListener;
    }

    @Override
    public void a(z animator)
    {
        // Applies the height first, then forwards the same frame to the extra listener so it sees
        // the updated layout.
        layoutParams.height = ((Integer)animator.m()).intValue();
        view.setLayoutParams(layoutParams);
        if (updateListener != null)
        {
            updateListener.a(animator);
        }
    }
}
