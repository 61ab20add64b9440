/*
 * Pairs a tab's integer type with its title; the constructor takes the type first.
 */
package com.duapps.antivirus.ui.fragment;

public class TabInfo {
	private String title;
	private int type;

	public TabInfo(int type,String title) {
		this.type = type;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

}
