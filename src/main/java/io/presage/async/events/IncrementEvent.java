package io.presage.async.events;

/**
 * Posted when a task is subscribed: one more task in flight.
 */
public final class IncrementEvent extends TaskEvent {

	public IncrementEvent(String name) {
		super(name);
	}
}
