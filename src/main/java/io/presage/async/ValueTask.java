package io.presage.async;

import b.g.a.a_2;
import b.g.a.b_2;
import b.h_2;

import io.presage.async.events.IncrementEvent;
import io.presage.async.events.TaskEvent;
import io.presage.async.events.TaskEventBus;

/**
 * Runs work on the background scheduler and posts either its result or its error to the main
 * thread.
 */
public final class ValueTask<T> implements Subscription {

	public static final ValueTask$Companion FACTORY = new ValueTask$Companion((byte) 0);
	private final a_2<T> work;
	private b_2<? super Throwable, h_2> errorHandler;
	private boolean disposed;

	/**
	 * Set this before subscribe. The handler is read on the background thread only after the work
	 * throws; with none set, the error is dropped.
	 */
	public final ValueTask<T> onError(b_2<? super Throwable, h_2> handler) {
		errorHandler = handler;
		return this;
	}

	public final Subscription subscribe(b_2<? super T, h_2> callback) {
		TaskEventBus bus = TaskEventBus.instance;
		// This increment is matched by the decrement that WorkRunnable posts after the work ends,
		// whether it succeeds or throws.
		TaskEvent event = (TaskEvent) (new IncrementEvent(
				"increment"));
		TaskEventBus.post(event);

		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getBackground();
		scheduler.execute(new ValueTask$WorkRunnable(this, callback));

		return (Subscription) this;
	}

	/**
	 * Values and errors both go through here, so callbacks always run on the main thread.
	 */
	private final <R> void postResult(b_2<? super R, h_2> callback, R value) {
		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new ValueTask$DeliverRunnable(this, callback, value));
	}

	public static final a_2 getWork(ValueTask task) {
		return task.work;
	}

	public static final void deliver(ValueTask task, b_2 callback, Object value) {
		task.postResult(callback, value);
	}

	public static final b_2 getErrorHandler(ValueTask task) {
		return task.errorHandler;
	}

	public static final boolean isDisposed(ValueTask task) {
		return task.disposed;
	}

	private ValueTask(a_2<? extends T> work) {
		this.work = (a_2<T>) work;
	}

	public ValueTask(a_2 work, byte marker) {
		this(work);
	}
}
