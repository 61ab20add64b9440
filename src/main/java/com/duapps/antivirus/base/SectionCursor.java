/*
 * Tracks a section index, where -1 means none; reset returns it to -1.
 */
package com.duapps.antivirus.base;

public final class SectionCursor {
	private int cursorSection = -1;

	/**
	 * Reset cursor
	 */
	public void reset() {
		cursorSection = -1;
	}
}
