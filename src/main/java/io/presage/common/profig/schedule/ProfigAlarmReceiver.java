/*
 * Broadcast receiver that starts the profig sync intent service each time its broadcast arrives.
 */
package io.presage.common.profig.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ProfigAlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        ProfigSyncIntentService.Companion.startSyncService(context);
    }
}
