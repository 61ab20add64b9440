/*
 * Declares a single no-argument callback for an action.
 */
package com.duapps.antivirus.ui.fragment;

public interface ActionCallback {
	void onAction();
}
