package io.presage.async;

import b.g.a.a_2;

public final class ValueTask$Companion {

	private ValueTask$Companion() {
	}

	/**
	 * Only creates the task; nothing runs until subscribe.
	 */
	public static <T> ValueTask<T> of(a_2<? extends T> work) {
		return new ValueTask<>(work, (byte) 0);
	}

	public ValueTask$Companion(byte marker) {
		this();
	}
}
