package com.evsavel.duprivacylock;

/**
 * Call entry with name, time and a selection flag used for deletion lists.
 */
public class CallRecord {
	private String name;
	private long time;
	private boolean selected;
	
	public String getName() {
		return name;
	}
	
	public long getTime() {
		return time;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
