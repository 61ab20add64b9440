/*
 * IntentService that runs a profig sync on its worker thread for each start intent. The companion
 * offers a starter and a direct sync entry point, which the job service also calls. A sync fetches
 * the ProfigManager instance for the application context and triggers it.
 */
package io.presage.common.profig.schedule;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import io.presage.common.log.Logger;
import io.presage.common.profig.ProfigManager;

public final class ProfigSyncIntentService extends IntentService {

	public static final Companion FACTORY = new Companion(
			(byte) 0);

	public ProfigSyncIntentService() {
		// Names the worker thread, which handles intents one at a time in arrival order.
		super("ProfigService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context applicationContext = getApplicationContext();
		Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
		Companion.sync(applicationContext);
	}

	public static final class Companion {

		private Companion() {
		}

		public static void startSyncService(Context context) {
			Intent intent = new Intent(context, ProfigSyncIntentService.class);
			context.startService(intent);
		}

		public static void sync(Context context) {
			// Catches Exception but not Error, so an Error still propagates on the caller's
			// thread.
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

		public Companion(
				byte marker) {
			this();
		}
	}
}
