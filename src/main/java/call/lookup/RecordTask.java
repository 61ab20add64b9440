/*
 * Queued by CallEventDispatcher on a missed call; while its timestamp is still current it sends
 * the number through the dispatcher's lookup chain with flag false, differing from RecordFlagTask
 * only in that flag and its log call.
 */
package call.lookup;

import app.util.CallTypeHelper;
import app.util.SessionTimer;

import call.lookup2.LookupHandler;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.DelayedTask;

final class RecordTask extends DelayedTask {
    final CallEventDispatcher owner;
    final CallMessage message;

    RecordTask(CallEventDispatcher owner, long timestamp, CallMessage callMessage) {
        super(timestamp);
        this.owner = owner;
        this.message = callMessage;
    }

    @Override
    public final void run() {
        CallTypeHelper.logTaskStart();
        SessionTimer.getInstance();
        if (this.timestamp == SessionTimer.getTimestamp()) {
            LookupHandler.dispatch(this.message.phoneNumber, false, CallEventDispatcher.callHandler);
        }
        reset();
    }
}
