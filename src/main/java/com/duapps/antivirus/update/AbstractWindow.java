/*
 * The base window type that stores the flags it is constructed with.
 */
package com.duapps.antivirus.update;

public abstract class AbstractWindow {

	protected int flags = 0;

	public AbstractWindow(final int flags) {
		this.flags = flags;
	}
}
