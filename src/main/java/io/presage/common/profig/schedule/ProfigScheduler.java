/*
 * Contract for requesting a profig sync now or after a delay.
 */
package io.presage.common.profig.schedule;

import android.content.Context;

public interface ProfigScheduler {

	void schedule(Context context);

	void scheduleWithDelay(Context context, long delayInMillis);
}
