/*
 * Runs submitted work on a fixed thread pool built when the scheduler is constructed. The pool is
 * sized to the processor count but never has fewer than four threads.
 */
package io.presage.async;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorScheduler implements Scheduler {

	public static final Companion Companion = new Companion(
			(byte) 0);
	private final ExecutorService executor;

	public ExecutorScheduler() {
		// The pool size is max(4, cores), so 2 cores give 4 threads and 8 cores give 8. Tasks
		// beyond that wait in the pool's unbounded queue.
		ExecutorService service = Executors.newFixedThreadPool(Math.max(4, Runtime.getRuntime().availableProcessors()));
		Intrinsics.checkExpressionValueIsNotNull(service, "Executors.newFixedThreadPool(nrOfCachedThreads)");
		executor = service;
	}

	@Override
	public final void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}
}
