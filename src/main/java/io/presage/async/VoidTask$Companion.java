package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class VoidTask$Companion {

	private VoidTask$Companion() {
	}

	/**
	 * Only creates the task; the action runs after subscribe.
	 */
	public static VoidTask of(Function0<Unit> action) {
		return new VoidTask(action, (byte) 0);
	}

	public VoidTask$Companion(
			byte marker) {
		this();
	}
}
