/*
 * Lets a component decide whether to intercept a touch event.
 */
package com.evsavel.duprivacylock.list;

import android.view.MotionEvent;

public interface TouchInterceptor {
	
	boolean onInterceptTouch(MotionEvent e);
	
}
