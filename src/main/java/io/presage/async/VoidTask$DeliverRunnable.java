package io.presage.async;

import b.g.a.b_2;

/**
 * Hands the throwable to the error handler on the main thread unless the task is disposed.
 */
final class VoidTask$DeliverRunnable implements Runnable {

	@Override
	public final void run() {
		if (!VoidTask.isDisposed(task)) {
			callback.a(value);
		}
	}

	VoidTask$DeliverRunnable(VoidTask task,
			b_2 callback, Object value) {
		this.task = task;
		this.callback = callback;
		this.value = value;
	}

	final VoidTask task;
	final b_2 callback;
	final Object value;
}
