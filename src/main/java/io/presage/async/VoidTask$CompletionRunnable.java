package io.presage.async;

import kotlin.jvm.functions.Function0;

/**
 * Main-thread completion step, skipped when the task is disposed.
 */
final class VoidTask$CompletionRunnable implements Runnable {

	@Override
	public final void run() {
		if (!VoidTask.isDisposed(task)) {
			action.invoke();
		}
	}

	VoidTask$CompletionRunnable(VoidTask task,
			Function0 action) {
		this.task = task;
		this.action = action;
	}

	final VoidTask task;
	final Function0 action;
}
