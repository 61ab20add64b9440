/*
 * Receives true after a completed long press and false after a click.
 */
package com.evsavel.duprivacylock.pretend;

public interface LockCrashListener {
		public void onLockCrashResult(boolean on);
	}
