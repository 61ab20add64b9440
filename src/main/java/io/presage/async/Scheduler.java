/*
 * Abstraction for running a Runnable on a thread chosen by the implementation.
 */
package io.presage.async;

public interface Scheduler {

	void execute(Runnable runnable);
}
