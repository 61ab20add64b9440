/*
 * Runs an action that returns nothing on the background pool once per subscribe call, then signals
 * completion or failure on the main thread. subscribe posts an increment event and queues the
 * work. After the action, success schedules a runnable that calls onComplete, while a Throwable is
 * delivered as a value to the error handler. A decrement event follows every run, and the
 * completion and delivery runnables both skip their callback when the task is marked disposed.
 */
package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import io.presage.async.events.IncrementEvent;
import io.presage.async.events.TaskEventBus;
import kotlin.jvm.internal.Intrinsics;
import io.presage.async.events.DecrementEvent;

public final class VoidTask implements Subscription {

	public static final Companion FACTORY = new Companion(
			(byte) 0);
	private final Function0<Unit> action;
	private Function1<? super Throwable, Unit> errorHandler;
	private boolean disposed;

	/**
	 * Set this before subscribe to take effect for that run, since the background thread reads it
	 * only on failure.
	 */
	public final VoidTask onError(Function1<? super Throwable, Unit> handler) {
		errorHandler = handler;
		return this;
	}

	public final Subscription subscribe(Function0<Unit> onComplete) {
		TaskEventBus.post(new IncrementEvent("increment"));

		Scheduler scheduler = Schedulers.getBackground();
		// Calling subscribe twice runs the action twice and posts two increments.
		scheduler.execute(new WorkRunnable(this, onComplete));

		return this;
	}

	private final void postAction(Function0<Unit> completion) {
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new CompletionRunnable(this, completion));
	}

	private final <R> void postResult(Function1<? super R, Unit> callback, R value) {
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new DeliverRunnable(this, callback, value));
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

	public static final class Companion {

		private Companion() {
		}

		public static VoidTask of(Function0<Unit> action) {
			return new VoidTask(action, (byte) 0);
		}

		public Companion(
				byte marker) {
			this();
		}
	}

	static final class WorkRunnable implements Runnable {

		@Override
		public final void run() {
			try {
				VoidTask.getAction(task).invoke();
				// This is reached only when the action returned normally. The field named action
				// here holds the onComplete passed to subscribe.
				VoidTask.runAction(task, action);
			} catch (Throwable error) {
				// With no handler the failure is dropped without notice, but the decrement is
				// posted either way.
				if (VoidTask.getErrorHandler(task) != null) {
					VoidTask owner = task;
					Function1 handler = VoidTask.getErrorHandler(task);
					if (handler == null) {
						Intrinsics.throwNpe();
					}

					VoidTask.deliver(owner, handler, error);
				}
			}

			// Balances the increment posted by subscribe, even after a failure.
			TaskEventBus.post(new DecrementEvent("decrement"));
		}

		WorkRunnable(VoidTask task, Function0 action) {
			this.task = task;
			this.action = action;
		}

		final VoidTask task;
		final Function0 action;
	}

	static final class CompletionRunnable implements Runnable {

		@Override
		public final void run() {
			// Disposal is checked when the main thread runs this, so disposing between the work
			// and delivery still suppresses the callback.
			if (!VoidTask.isDisposed(task)) {
				action.invoke();
			}
		}

		CompletionRunnable(VoidTask task,
				Function0 action) {
			this.task = task;
			this.action = action;
		}

		final VoidTask task;
		final Function0 action;
	}

	static final class DeliverRunnable implements Runnable {

		@Override
		public final void run() {
			if (!VoidTask.isDisposed(task)) {
				callback.invoke(value);
			}
		}

		DeliverRunnable(VoidTask task,
				Function1 callback, Object value) {
			this.task = task;
			this.callback = callback;
			this.value = value;
		}

		final VoidTask task;
		final Function1 callback;
		final Object value;
	}
}
