/*
 * Runs a value-producing function on the background pool once per subscribe call. The result, or
 * the failure passed to the error handler, is handed to the main thread. Each subscribe posts an
 * increment event before queuing work, and the background runnable posts a matching decrement
 * afterwards, whether the work succeeded or failed. Delivery runnables skip their callback while
 * the task is marked disposed.
 */
package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import io.presage.async.events.IncrementEvent;
import io.presage.async.events.TaskEventBus;
import kotlin.jvm.internal.Intrinsics;
import io.presage.async.events.DecrementEvent;

public final class ValueTask<T> implements Subscription {

	public static final Companion FACTORY = new Companion((byte) 0);
	private final Function0<T> work;
	private Function1<? super Throwable, Unit> errorHandler;
	private boolean disposed;

	/**
	 * Set this before subscribe, because the background thread reads the handler only when the
	 * work throws.
	 */
	public final ValueTask<T> onError(Function1<? super Throwable, Unit> handler) {
		errorHandler = handler;
		return this;
	}

	public final Subscription subscribe(Function1<? super T, Unit> callback) {
		TaskEventBus.post(new IncrementEvent("increment"));

		Scheduler scheduler = Schedulers.getBackground();
		scheduler.execute(new WorkRunnable(this, callback));

		return this;
	}

	private final <R> void postResult(Function1<? super R, Unit> callback, R value) {
		Scheduler scheduler = Schedulers.getMainThread();
		scheduler.execute(new DeliverRunnable(this, callback, value));
	}

	/**
	 * Static accessors let the nested runnables read the task's private state.
	 */
	public static final Function0 getWork(ValueTask task) {
		return task.work;
	}

	public static final void deliver(ValueTask task, Function1 callback, Object value) {
		task.postResult(callback, value);
	}

	public static final Function1 getErrorHandler(ValueTask task) {
		return task.errorHandler;
	}

	public static final boolean isDisposed(ValueTask task) {
		return task.disposed;
	}

	private ValueTask(Function0<? extends T> work) {
		this.work = (Function0<T>) work;
	}

	public ValueTask(Function0 work, byte marker) {
		this(work);
	}

	public static final class Companion {

		private Companion() {
		}

		public static <T> ValueTask<T> of(Function0<? extends T> work) {
			return new ValueTask<>(work, (byte) 0);
		}

		public Companion(byte marker) {
			this();
		}
	}

	static final class WorkRunnable implements Runnable {

		@Override
		public final void run() {
			Object result;
			try {
				result = ValueTask.getWork(task).invoke();
				ValueTask.deliver(task, callback, result);
			} catch (Throwable error) {
				if (ValueTask.getErrorHandler(task) != null) {
					ValueTask owner = task;
					Function1 handler = ValueTask.getErrorHandler(task);
					if (handler == null) {
						Intrinsics.throwNpe();
					}

					ValueTask.deliver(owner, handler, error);
				}
			}

			// Posted from the background thread, so it may be seen before the main-thread callback
			// has run.
			TaskEventBus.post(new DecrementEvent("decrement"));
		}

		WorkRunnable(ValueTask task, Function1 callback) {
			this.task = task;
			this.callback = callback;
		}

		final ValueTask task;
		final Function1 callback;
	}

	static final class DeliverRunnable implements Runnable {

		@Override
		public final void run() {
			// Disposal is checked on the main thread at delivery time, not when the work ran.
			if (!ValueTask.isDisposed(task)) {
				callback.invoke(value);
			}
		}

		DeliverRunnable(ValueTask task, Function1 callback, Object value) {
			this.task = task;
			this.callback = callback;
			this.value = value;
		}

		final ValueTask task;
		final Function1 callback;
		final Object value;
	}
}
