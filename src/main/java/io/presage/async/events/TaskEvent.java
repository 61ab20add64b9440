package io.presage.async.events;

/**
 * An event about the tasks in flight, posted to the TaskEventBus.
 */
public class TaskEvent {

	private final String name;

	public TaskEvent(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}
