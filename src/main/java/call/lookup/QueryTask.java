/*
 * Submitted when a connected call ends with a timer duration above 0 and at most 60000 ms. It logs
 * its start unconditionally, then looks up and shows the caller only if its timestamp is still
 * current and SessionTimer's duration is not negative; reset() runs either way.
 */
package call.lookup;

import app.util.CallTypeHelper;
import app.util.SessionTimer;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.DelayedTask;

final class QueryTask extends DelayedTask {
    final CallInfoLookup owner;
    final CallMessage message;

    QueryTask(CallInfoLookup owner, long timestamp, CallMessage callMessage) {
        super(timestamp);
        this.owner = owner;
        this.message = callMessage;
    }

    @Override
    public final void run() {
        CallTypeHelper.logTaskStart();
        StringBuilder stringBuilder = new StringBuilder("Query Task ");
        stringBuilder.append(getClass().hashCode());
        SessionTimer.getInstance();
        if (this.timestamp == SessionTimer.getTimestamp()) {
            SessionTimer.getInstance();
            if (SessionTimer.getDuration() >= 0) {
                CallInfoLookup.lookupAndShow(this.message);
            }
        }
        reset();
    }
}
