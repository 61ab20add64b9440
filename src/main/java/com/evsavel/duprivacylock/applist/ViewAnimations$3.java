package com.evsavel.duprivacylock.applist;

import android.view.View;

import com.f.a.ab;
import com.f.a.z;

final class ViewAnimations$3 implements ab
{

	final View view;

	ViewAnimations$3(View view)
	{
		this.view = view;
	}

	@Override
	public void a(z animator)
	{
		int i = ((Integer)animator.m()).intValue();
		// Each frame passes the animated Integer value on to the view.
		com.f.c.a_2.h(view, i);
	}
}
