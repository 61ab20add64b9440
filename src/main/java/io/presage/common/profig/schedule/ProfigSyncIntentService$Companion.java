package io.presage.common.profig.schedule;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import io.presage.common.log.Logger;
import io.presage.common.profig.ProfigManager;

public final class ProfigSyncIntentService$Companion {

	private ProfigSyncIntentService$Companion() {
	}

	/**
	 * Only starts the service; the sync itself happens later on the service's thread.
	 */
	public static void startSyncService(Context context) {
		Intent intent = new Intent(context, ProfigSyncIntentService.class);
		context.startService(intent);
	}

	/**
	 * Runs on the caller's thread. Any Exception is caught and dropped, so callers never see a
	 * failure, but Errors still propagate.
	 */
	public static void sync(Context context) {
		try {
			ProfigManager.Companion companion = ProfigManager.FACTORY;

			Context applicationContext = context.getApplicationContext();
			Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");

			ProfigManager.sync(companion.getInstance(applicationContext));
		} catch (Exception e) {
			// sync failures are swallowed
			Logger logger = Logger.INSTANCE;
		}
	}

	public ProfigSyncIntentService$Companion(
			byte marker) {
		this();
	}
}
