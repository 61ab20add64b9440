package com.evsavel.duprivacylock.applist;

import com.f.a.ab;
import com.f.a.z;

final class ViewAnimations$4 implements ab
{

	final AnimationCallback callback;

	ViewAnimations$4(AnimationCallback animationcallback)
	{
		callback = animationcallback;
	}

	@Override
	public void a(z animator)
	{
		// The animated value must be a Float, which is passed to the callback as progress.
		float f = ((Float)animator.m()).floatValue();
		if (callback != null)
		{
			callback.onProgress(f);
		}
	}
}
