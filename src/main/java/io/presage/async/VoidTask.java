package io.presage.async;

import b.g.a.a_2;
import b.g.a.b_2;
import b.h_2;

import io.presage.async.events.IncrementEvent;
import io.presage.async.events.TaskEvent;
import io.presage.async.events.TaskEventBus;

/**
 * Like ValueTask, but the action returns nothing, and success runs a no-argument completion on the
 * main thread.
 */
public final class VoidTask implements Subscription {

	public static final VoidTask$Companion FACTORY = new VoidTask$Companion(
			(byte) 0);
	private final a_2<h_2> action;
	private b_2<? super Throwable, h_2> errorHandler;
	private boolean disposed;

	/**
	 * Set this before subscribe. The handler is read on the background thread only after the
	 * action throws; with none set, the error is lost.
	 */
	public final VoidTask onError(b_2<? super Throwable, h_2> handler) {
		errorHandler = handler;
		return this;
	}

	public final Subscription subscribe(a_2<h_2> onComplete) {
		// This increment is matched by the decrement WorkRunnable posts after the action ends,
		// whether it succeeds or throws.
		TaskEventBus bus = TaskEventBus.instance;
		TaskEvent event = (TaskEvent) (new IncrementEvent(
				"increment"));
		TaskEventBus.post(event);

		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getBackground();
		scheduler.execute(new VoidTask$WorkRunnable(this, onComplete));

		return (Subscription) this;
	}

	/**
	 * Completion and error use separate runnables because one takes no argument and the other
	 * takes the throwable.
	 */
	private final void postAction(a_2<h_2> completion) {
		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new VoidTask$CompletionRunnable(this, completion));
	}

	private final <R> void postResult(b_2<? super R, h_2> callback, R value) {
		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new VoidTask$DeliverRunnable(this, callback, value));
	}

	public static final a_2 getAction(VoidTask task) {
		return task.action;
	}

	public static final void runAction(VoidTask task, a_2 completion) {
		task.postAction(completion);
	}

	public static final void deliver(VoidTask task, b_2 callback, Object value) {
		task.postResult(callback, value);
	}

	public static final b_2 getErrorHandler(VoidTask task) {
		return task.errorHandler;
	}

	public static final boolean isDisposed(VoidTask task) {
		return task.disposed;
	}

	private VoidTask(a_2<h_2> action) {
		this.action = action;
	}

	public VoidTask(a_2 action, byte marker) {
		this(action);
	}
}
