package io.presage.async;

import b.g.a.a_2;

/**
 * Main-thread completion step, skipped when the task is disposed.
 */
final class VoidTask$CompletionRunnable implements Runnable {

	@Override
	public final void run() {
		if (!VoidTask.isDisposed(task)) {
			action.a_();
		}
	}

	VoidTask$CompletionRunnable(VoidTask task,
			a_2 action) {
		this.task = task;
		this.action = action;
	}

	final VoidTask task;
	final a_2 action;
}
