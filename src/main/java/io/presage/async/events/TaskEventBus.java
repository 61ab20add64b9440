package io.presage.async.events;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the tasks in flight from the increment and decrement events that the tasks post.
 */
public final class TaskEventBus {

	public static final TaskEventBus instance = new TaskEventBus();
	private static final AtomicInteger pending = new AtomicInteger();

	private TaskEventBus() {
	}

	public static void post(TaskEvent event) {
		if (event instanceof IncrementEvent) {
			pending.incrementAndGet();
		} else if (event instanceof DecrementEvent) {
			pending.decrementAndGet();
		}
	}

	public static int pendingTasks() {
		return pending.get();
	}
}
