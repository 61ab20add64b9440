package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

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
	private final Function0<Unit> action;
	private Function1<? super Throwable, Unit> errorHandler;
	private boolean disposed;

	/**
	 * Set this before subscribe. The handler is read on the background thread only after the
	 * action throws; with none set, the error is lost.
	 */
	public final VoidTask onError(Function1<? super Throwable, Unit> handler) {
		errorHandler = handler;
		return this;
	}

	public final Subscription subscribe(Function0<Unit> onComplete) {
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
	private final void postAction(Function0<Unit> completion) {
		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new VoidTask$CompletionRunnable(this, completion));
	}

	private final <R> void postResult(Function1<? super R, Unit> callback, R value) {
		Schedulers schedulers = Schedulers.INSTANCE;
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new VoidTask$DeliverRunnable(this, callback, value));
	}

	public static final Function0 getAction(VoidTask task) {
		return task.action;
	}

	public static final void runAction(VoidTask task, Function0 completion) {
		task.postAction(completion);
	}

	public static final void deliver(VoidTask task, Function1 callback, Object value) {
		task.postResult(callback, value);
	}

	public static final Function1 getErrorHandler(VoidTask task) {
		return task.errorHandler;
	}

	public static final boolean isDisposed(VoidTask task) {
		return task.disposed;
	}

	private VoidTask(Function0<Unit> action) {
		this.action = action;
	}

	public VoidTask(Function0 action, byte marker) {
		this(action);
	}
}
