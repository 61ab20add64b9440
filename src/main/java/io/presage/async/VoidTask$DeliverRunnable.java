package io.presage.async;

import kotlin.jvm.functions.Function1;

/**
 * Hands the throwable to the error handler on the main thread unless the task is disposed.
 */
final class VoidTask$DeliverRunnable implements Runnable {

	@Override
	public final void run() {
		if (!VoidTask.isDisposed(task)) {
			callback.invoke(value);
		}
	}

	VoidTask$DeliverRunnable(VoidTask task,
			Function1 callback, Object value) {
		this.task = task;
		this.callback = callback;
		this.value = value;
	}

	final VoidTask task;
	final Function1 callback;
	final Object value;
}
