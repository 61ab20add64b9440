/*
 * Outcome callbacks that CallEventDispatcher forwards to every registered listener when a call
 * returns to state 0.
 */
package call.lookup;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

public interface CallEventListener {
    void onCallAnswered(CallMessage callMessage);

    void onCallEnded(CallMessage callMessage);

    void onCallMissed(CallMessage callMessage);

    void onCallRejected(CallMessage callMessage);

    void onCallStarted(CallMessage callMessage);
}
