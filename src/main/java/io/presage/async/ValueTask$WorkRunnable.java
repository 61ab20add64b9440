package io.presage.async;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.presage.async.events.DecrementEvent;
import io.presage.async.events.TaskEvent;
import io.presage.async.events.TaskEventBus;

/**
 * Background body: the result goes to the callback, or the throwable to the error handler. The
 * decrement is posted after either outcome.
 */
final class ValueTask$WorkRunnable implements Runnable {

	@Override
	public final void run() {
		Object result;
		try {
			result = ValueTask.getWork(task).invoke();
			// Reached only when the work returns, so the callback never sees a failed run.
			ValueTask.deliver(task, callback, result);
		} catch (Throwable error) {
			if (ValueTask.getErrorHandler(task) != null) {
				ValueTask owner = task;
				Function1 handler = ValueTask.getErrorHandler(task);
				if (handler == null) {
					Intrinsics.throwNpe();
				}

				ValueTask.deliver(owner, handler, error);
			}
		}

		TaskEventBus bus = TaskEventBus.instance;
		TaskEvent event = (TaskEvent) (new DecrementEvent(
				"decrement"));
		TaskEventBus.post(event);
	}

	ValueTask$WorkRunnable(ValueTask task, Function1 callback) {
		this.task = task;
		this.callback = callback;
	}

	final ValueTask task;
	final Function1 callback;
}
