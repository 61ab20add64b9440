/*
 * Three callbacks for the start, completion and cancellation of a long press.
 */
package com.evsavel.duprivacylock.pretend;

public interface LongPressListener {
	public void onLongPressComplete();
	public void onLongPressStart();
	public void onLongPressCancel();
}
