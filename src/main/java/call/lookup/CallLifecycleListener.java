/*
 * Adds ringing, off-hook and session-end callbacks, which the dispatcher delivers only to
 * implementers.
 */
package call.lookup;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

interface CallLifecycleListener extends CallEventListener {
    void onCallOffHook(CallMessage callMessage);

    void onCallRinging(CallMessage callMessage);

    void onSessionEnd();
}
