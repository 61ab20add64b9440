package com.duapps.search.internal.buzz;

import android.widget.TextView;

import java.util.List;

/**
 * Default listener, does nothing for the callback, which simply ignores the buzz results.
 */
class DefaultBuzzListener implements BuzzListener {

	/**
	 * Stored but unused; the callbacks ignore the manager entirely.
	 */
	final BuzzManager manager;

	DefaultBuzzListener(BuzzManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(List<TextView> views) {
		// do nothing
	}

	@Override
	public void onFailure(int errorCode) {
		// do nothing
	}
}
