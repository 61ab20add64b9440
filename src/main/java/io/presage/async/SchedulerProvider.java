package io.presage.async;

/**
 * Supplies the schedulers that tasks run their work and their callbacks on.
 */
public interface SchedulerProvider {

	Scheduler background();

	Scheduler mainThread();
}
