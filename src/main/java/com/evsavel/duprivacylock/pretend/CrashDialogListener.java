/*
 * Callbacks a host activity implements to handle the crash-screen button.
 */
package com.evsavel.duprivacylock.pretend;

public interface CrashDialogListener {
		public void onCrashDialogRequested(boolean select);
		public void setCrashHandVisible(boolean on);
	}
