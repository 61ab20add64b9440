package io.presage.async;

import b.g.a.a_2;
import b.g.b.g;

/**
 * Builds the background scheduler from whichever provider is set when it runs.
 */
final class Schedulers$BackgroundSchedulerLoader extends g implements a_2 {

	public static final Schedulers$BackgroundSchedulerLoader INSTANCE = new Schedulers$BackgroundSchedulerLoader();

	Schedulers$BackgroundSchedulerLoader() {
		super(0);
	}

	@Override
	public final Object a_() {
		return create();
	}

	private final Scheduler create() {
		Schedulers instance = Schedulers.INSTANCE;
		SchedulerProvider provider = Schedulers.getProvider();
		return provider.background();
	}
}
