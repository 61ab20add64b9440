package io.presage.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the main-thread scheduler from whichever provider is set when it runs.
 */
final class Schedulers$MainThreadSchedulerLoader extends Lambda implements Function0 {

	public static final Schedulers$MainThreadSchedulerLoader INSTANCE = new Schedulers$MainThreadSchedulerLoader();

	Schedulers$MainThreadSchedulerLoader() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return create();
	}

	private final Scheduler create() {
		Schedulers instance = Schedulers.INSTANCE;
		SchedulerProvider provider = Schedulers.getProvider();
		return provider.mainThread();
	}
}
