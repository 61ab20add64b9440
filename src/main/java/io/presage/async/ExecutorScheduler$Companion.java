package io.presage.async;

/**
 * Holds no state; the byte constructor only delegates to the private one.
 */
public final class ExecutorScheduler$Companion {

	private ExecutorScheduler$Companion() {
	}

	public ExecutorScheduler$Companion(byte marker) {
		this();
	}
}
