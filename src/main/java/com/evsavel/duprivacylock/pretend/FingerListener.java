/*
 * Receives the view id of whichever finger button was tapped.
 */
package com.evsavel.duprivacylock.pretend;

public interface FingerListener {
		public void onFingerButtonClicked(int id);
	}
