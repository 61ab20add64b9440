/*
 * Platform-specific mechanism that cancels or schedules a delayed profig sync.
 */
package io.presage.common.profig.schedule;

public interface SchedulerBackend {

	void cancel();

	void schedule(long delayInMillis);
}
