/*
 * Submitted when a connected call's timer exceeds 60000 ms; calls lookupAndShow for its message,
 * and reset() runs whether or not the timestamp check passes.
 */
package call.lookup;

import app.util.CallTypeHelper;
import app.util.SessionTimer;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.DelayedTask;

final class ShowCallerTask extends DelayedTask {
    final CallInfoLookup owner;
    final CallMessage message;

    ShowCallerTask(CallInfoLookup owner, long timestamp, CallMessage callMessage) {
        super(timestamp);
        this.owner = owner;
        this.message = callMessage;
    }

    @Override
    public final void run() {
        // Only act if no newer call session has started since scheduling
        SessionTimer.getInstance();
        if (this.timestamp == SessionTimer.getTimestamp()) {
            CallTypeHelper.logTaskStart();
            CallInfoLookup.lookupAndShow(this.message);
        }
        reset();
    }
}
