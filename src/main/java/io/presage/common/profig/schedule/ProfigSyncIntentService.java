package io.presage.common.profig.schedule;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Alarm path's worker. onHandleIntent runs on the service's own background thread.
 */
public final class ProfigSyncIntentService extends IntentService {

	public static final ProfigSyncIntentService$Companion FACTORY = new ProfigSyncIntentService$Companion(
			(byte) 0);

	public ProfigSyncIntentService() {
		// This name labels the worker thread.
		super("ProfigService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context applicationContext = getApplicationContext();
		Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
		ProfigSyncIntentService$Companion.sync(applicationContext);
	}
}
