package io.presage.async.events;

/**
 * An event about the tasks in flight, posted to the TaskEventBus.
 */
public class TaskEvent {

	public TaskEvent(String name) {
	}
}
