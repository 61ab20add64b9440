/*
 * Callbacks for swiping list items and reporting drag offset and direction.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

public interface SwipeCallback {
	
	void swipeItem(final View itemView, int position);
	
	View getSwipeView();
	
	void onDrag(float offset, float moveDir);
}
