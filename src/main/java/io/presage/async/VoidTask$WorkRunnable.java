package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.presage.async.events.DecrementEvent;
import io.presage.async.events.TaskEvent;
import io.presage.async.events.TaskEventBus;

/**
 * On success, queue the completion; on a throw, queue the error handler if one is set. The
 * decrement follows either outcome.
 */
final class VoidTask$WorkRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			VoidTask.getAction(task).invoke();
			VoidTask.runAction(task, action);
		} catch (Throwable error) {
			if (VoidTask.getErrorHandler(task) != null) {
				VoidTask owner = task;
				Function1 handler = VoidTask.getErrorHandler(task);
				if (handler == null) {
					Intrinsics.throwNpe();
				}

				VoidTask.deliver(owner, handler, error);
			}
		}

		TaskEventBus bus = TaskEventBus.instance;
		TaskEvent event = (TaskEvent) (new DecrementEvent(
				"decrement"));
		TaskEventBus.post(event);
	}

	VoidTask$WorkRunnable(VoidTask task, Function0 action) {
		this.task = task;
		this.action = action;
	}

	final VoidTask task;
	final Function0 action;
}
