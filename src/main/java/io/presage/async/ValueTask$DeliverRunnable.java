package io.presage.async;

import b.g.a.b_2;

/**
 * Runs on the main thread; if the task is disposed, the value is dropped.
 */
final class ValueTask$DeliverRunnable implements Runnable {

	@Override
	public final void run() {
		if (!ValueTask.isDisposed(task)) {
			callback.a(value);
		}
	}

	ValueTask$DeliverRunnable(ValueTask task, b_2 callback, Object value) {
		this.task = task;
		this.callback = callback;
		this.value = value;
	}

	final ValueTask task;
	final b_2 callback;
	final Object value;
}
