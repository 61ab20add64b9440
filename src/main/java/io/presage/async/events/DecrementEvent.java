package io.presage.async.events;

/**
 * Posted when a task's work has ended, returned or thrown: one task fewer in flight.
 */
public final class DecrementEvent extends TaskEvent {

	public DecrementEvent(String name) {
		super(name);
	}
}
