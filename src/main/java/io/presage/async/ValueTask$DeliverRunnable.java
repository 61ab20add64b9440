package io.presage.async;

import kotlin.jvm.functions.Function1;

/**
 * Runs on the main thread; if the task is disposed, the value is dropped.
 */
final class ValueTask$DeliverRunnable implements Runnable {

	@Override
	public final void run() {
		if (!ValueTask.isDisposed(task)) {
			callback.invoke(value);
		}
	}

	ValueTask$DeliverRunnable(ValueTask task, Function1 callback, Object value) {
		this.task = task;
		this.callback = callback;
		this.value = value;
	}

	final ValueTask task;
	final Function1 callback;
	final Object value;
}
