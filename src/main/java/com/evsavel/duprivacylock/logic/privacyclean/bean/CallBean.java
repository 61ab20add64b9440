/*
 * Holds one call log row as text fields (id, number, time, type, duration, cached name) plus a
 * selection flag given to the constructor and changed by setSelected. Equality and hashing look
 * only at the phone number, so two entries for the same number are equal even with different ids,
 * and a set keeps just one of them.
 */
package com.evsavel.duprivacylock.logic.privacyclean.bean;

public class CallBean implements Comparable {

	private String id;
	private String number;
	private boolean selected;
	private String time;
	private String type;
	private String duration;
	private String cachedName;

	public CallBean(boolean selected, String id, String number, String time, String type, String duration, String cachedName) {
		this.selected = selected;
		this.id = id;
		this.number = number;
		this.time = time;
		this.type = type;
		this.duration = duration;
		this.cachedName = cachedName;
	}

	public String getId() {
		return id;
	}

	public String getCachedName() {
		return cachedName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getNumber() {
		return number;
	}


	public int compareItems(CallBean d) {
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		// Cast throws ClassCastException when compared with anything that is not a CallBean.
		return compareItems((CallBean) another);
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof test already rejects null; the number check means a bean with a null
		// number is equal to nothing, not even itself.
		if (o != null && o instanceof CallBean && number != null) {
			CallBean other = (CallBean) o;
			return number.equals(other.number);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// With no number, the identity hash is used; this stays consistent with equals because
		// such a bean never equals another object.
		if (number == null) {
			return super.hashCode();
		}
		return number.hashCode();
	}

	@Override
	public String toString() {
		return "CallBean{" +
				"mId='" + id + '\'' +
				", mCaller='" + number + '\'' +
				", mIsSelelcted=" + selected +
				", mTime='" + time + '\'' +
				", mType='" + type + '\'' +
				", mDuration='" + duration + '\'' +
				", mCachedName='" + cachedName + '\'' +
				'}';
	}
}
