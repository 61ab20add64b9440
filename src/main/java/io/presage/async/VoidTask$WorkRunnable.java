package io.presage.async;

import b.g.a.a_2;
import b.g.a.b_2;
import b.g.b.f;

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
			VoidTask.getAction(task).a_();
			VoidTask.runAction(task, action);
		} catch (Throwable error) {
			if (VoidTask.getErrorHandler(task) != null) {
				VoidTask owner = task;
				b_2 handler = VoidTask.getErrorHandler(task);
				if (handler == null) {
					f.a();
				}

				VoidTask.deliver(owner, handler, error);
			}
		}

		TaskEventBus bus = TaskEventBus.instance;
		TaskEvent event = (TaskEvent) (new DecrementEvent(
				"decrement"));
		TaskEventBus.post(event);
	}

	VoidTask$WorkRunnable(VoidTask task, a_2 action) {
		this.task = task;
		this.action = action;
	}

	final VoidTask task;
	final a_2 action;
}
