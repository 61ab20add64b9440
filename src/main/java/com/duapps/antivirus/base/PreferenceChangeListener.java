/*
 * Callback given a TogglePreference and the new value it changes to.
 */
package com.duapps.antivirus.base;

public interface PreferenceChangeListener {
	void onPreferenceChanged(TogglePreference preference, Object newValue);
}
