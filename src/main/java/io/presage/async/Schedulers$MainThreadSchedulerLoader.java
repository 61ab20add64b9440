package io.presage.async;

import b.g.a.a_2;
import b.g.b.g;

/**
 * Builds the main-thread scheduler from whichever provider is set when it runs.
 */
final class Schedulers$MainThreadSchedulerLoader extends g implements a_2 {

	public static final Schedulers$MainThreadSchedulerLoader INSTANCE = new Schedulers$MainThreadSchedulerLoader();

	Schedulers$MainThreadSchedulerLoader() {
		super(0);
	}

	@Override
	public final Object a_() {
		return create();
	}

	private final Scheduler create() {
		Schedulers instance = Schedulers.INSTANCE;
		SchedulerProvider provider = Schedulers.getProvider();
		return provider.mainThread();
	}
}
