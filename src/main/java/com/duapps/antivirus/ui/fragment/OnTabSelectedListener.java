/*
 * Declares a callback that receives the position of a selected tab.
 */
package com.duapps.antivirus.ui.fragment;

public interface OnTabSelectedListener {
	void onTabSelected(int position);
}
