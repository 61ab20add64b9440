package com.evsavel.duprivacylock;

/**
 * Call entry with name, number, time and a selection flag used for deletion lists.
 */
public class CallRecord {
	private String name;
	private String number;
	private long time;
	private boolean selected;

	public CallRecord(String name, String number, long time) {
		this.name = name;
		this.number = number;
		this.time = time;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNumber() {
		return number;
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
