package io.presage.async;

import kotlin.jvm.functions.Function0;

public final class ValueTask$Companion {

	private ValueTask$Companion() {
	}

	/**
	 * Only creates the task; nothing runs until subscribe.
	 */
	public static <T> ValueTask<T> of(Function0<? extends T> work) {
		return new ValueTask<>(work, (byte) 0);
	}

	public ValueTask$Companion(byte marker) {
		this();
	}
}
