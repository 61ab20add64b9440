/*
 * Submitted when a call is answered; runs lookupAndShow only if the SessionTimer timestamp still
 * equals the one captured at creation, so a newer call cancels it, and reset() runs either way.
 */
package call.lookup;

import app.util.CallTypeHelper;
import app.util.SessionTimer;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.DelayedTask;

final class LookupTask extends DelayedTask {
    final CallInfoLookup owner;
    final CallMessage message;

    LookupTask(CallInfoLookup owner, long timestamp, CallMessage callMessage) {
        super(timestamp);
        this.owner = owner;
        this.message = callMessage;
    }

    @Override
    public final void run() {
        SessionTimer.getInstance();
        if (this.timestamp == SessionTimer.getTimestamp()) {
            CallTypeHelper.logTaskStart();
            CallInfoLookup.lookupAndShow(this.message);
        }
        reset();
    }
}
