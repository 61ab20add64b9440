package io.presage.async.events;

/**
 * Where the tasks post their increment and decrement events; nothing in this build listens to them.
 */
public final class TaskEventBus {

	public static final TaskEventBus instance = new TaskEventBus();

	private TaskEventBus() {
	}

	public static void post(TaskEvent event) {
	}
}
