package io.presage.async;

import b.g.a.a_2;
import b.h_2;

public final class VoidTask$Companion {

	private VoidTask$Companion() {
	}

	/**
	 * Only creates the task; the action runs after subscribe.
	 */
	public static VoidTask of(a_2<h_2> action) {
		return new VoidTask(action, (byte) 0);
	}

	public VoidTask$Companion(
			byte marker) {
		this();
	}
}
