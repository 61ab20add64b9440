/*
 * Posts work to the Android main looper, so runnables run one at a time, in posting order, on the
 * UI thread.
 */
package io.presage.async;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadScheduler implements Scheduler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public final void execute(Runnable runnable) {
		handler.post(runnable);
	}
}
