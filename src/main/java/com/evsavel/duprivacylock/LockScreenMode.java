/*
 * Lists the four modes a lock screen can be opened in.
 */
package com.evsavel.duprivacylock;

public enum LockScreenMode {
	START_MAIN_SETTING, VERIFY_PASSWORD, RESET_PASSWORD, UNLOCK_SCREEN
}
