package io.presage.async;

import b.a.b_2;
import b.c_2;
import b.d_2;
import b.g.b.a_2;
import b.g.b.p;

/**
 * Holds the shared background and main-thread schedulers, which the loaders build by asking the
 * current provider.
 */
public final class Schedulers implements SchedulerProvider {

	static final b_2[] delegates = {(b_2) a_2.a(new p(a_2.a(Schedulers.class), "backgroundScheduler",
			"getBackgroundScheduler()Lio/presage/async/Scheduler;")), (b_2) a_2.a(
					new p(a_2.a(Schedulers.class), "mainThreadScheduler",
							"getMainThreadScheduler()Lio/presage/async/Scheduler;")) };
	public static final Schedulers INSTANCE = new Schedulers();
	private static SchedulerProvider provider;
	private static final c_2 backgroundScheduler = d_2.a(Schedulers$BackgroundSchedulerLoader.INSTANCE);
	private static final c_2 mainThreadScheduler = d_2.a(Schedulers$MainThreadSchedulerLoader.INSTANCE);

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
		return (Scheduler) (new MainThreadScheduler());
	}

	@Override
	public final Scheduler background() {
		// Every call creates a new thread pool, so shared use should go through getBackground
		// instead.
		return (Scheduler) (new ExecutorScheduler());
	}

	private static Scheduler resolveBackground() {
		return (Scheduler) backgroundScheduler.a();
	}

	private static Scheduler resolveMainThread() {
		return (Scheduler) mainThreadScheduler.a();
	}

	static {
		// The provider defaults to this instance, so its background() and mainThread() supply the
		// shared schedulers.
		provider = INSTANCE;
	}
}
