/*
 * List row data; selected defaults to true, so new rows start counted.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.graphics.drawable.Drawable;

class SelectableItem
{
	String description;
	String label;
	Drawable icon;
	int count;
	boolean selected = true;
}
