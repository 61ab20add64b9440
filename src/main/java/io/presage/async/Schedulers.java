/*
 * Hands out the two process-wide schedulers: a background thread pool and a main-thread poster.
 * Each one is built on first use by asking the provider, which is this singleton, and the Kotlin
 * lazy wrapper keeps the result so later calls share one instance. getBackground and getMainThread
 * are the entry points. background() and mainThread() build a new scheduler on each call, so
 * callers go through the lazy getters to reuse one.
 */
package io.presage.async;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class Schedulers implements SchedulerProvider {

	/**
	 * Property references that describe the two lazily initialised schedulers by name and getter
	 * signature.
	 */
	static final KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Schedulers.class), "backgroundScheduler",
			"getBackgroundScheduler()Lio/presage/async/Scheduler;")), (KProperty) Reflection.property1(
					new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Schedulers.class), "mainThreadScheduler",
							"getMainThreadScheduler()Lio/presage/async/Scheduler;")) };
	public static final Schedulers INSTANCE = new Schedulers();
	private static SchedulerProvider provider;
	/**
	 * Kotlin's default lazy is synchronized, so the loader runs at most once even when threads
	 * race on first access.
	 */
	private static final Lazy backgroundScheduler = LazyKt.lazy(BackgroundSchedulerLoader.INSTANCE);
	private static final Lazy mainThreadScheduler = LazyKt.lazy(MainThreadSchedulerLoader.INSTANCE);

	public static SchedulerProvider getProvider() {
		return Schedulers.provider;
	}

	public static Scheduler getBackground() {
		return resolveBackground();
	}

	public static Scheduler getMainThread() {
		return resolveMainThread();
	}

	private Schedulers() {
	}

	@Override
	public final Scheduler mainThread() {
		return new MainThreadScheduler();
	}

	@Override
	public final Scheduler background() {
		return new ExecutorScheduler();
	}

	private static Scheduler resolveBackground() {
		return (Scheduler) backgroundScheduler.getValue();
	}

	private static Scheduler resolveMainThread() {
		return (Scheduler) mainThreadScheduler.getValue();
	}

	static {
		// Static initialisers run in textual order, so this runs after INSTANCE is assigned and
		// provider gets the constructed singleton.
		provider = INSTANCE;
	}

	static final class BackgroundSchedulerLoader extends Lambda implements Function0 {

		public static final BackgroundSchedulerLoader INSTANCE = new BackgroundSchedulerLoader();

		BackgroundSchedulerLoader() {
			super(0);
		}

		@Override
		public final Object invoke() {
			return create();
		}

		private final Scheduler create() {
			SchedulerProvider provider = Schedulers.getProvider();
			return provider.background();
		}
	}

	static final class MainThreadSchedulerLoader extends Lambda implements Function0 {

		public static final MainThreadSchedulerLoader INSTANCE = new MainThreadSchedulerLoader();

		MainThreadSchedulerLoader() {
			super(0);
		}

		@Override
		public final Object invoke() {
			return create();
		}

		private final Scheduler create() {
			SchedulerProvider provider = Schedulers.getProvider();
			return provider.mainThread();
		}
	}
}
