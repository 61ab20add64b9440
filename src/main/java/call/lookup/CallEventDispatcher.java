/*
 * Process-wide singleton that forwards call events to registered listeners, each method holding
 * the instance lock while it iterates. Outcome events reach every CallEventListener, while
 * ringing, off-hook and session end reach only those that also implement CallLifecycleListener.
 * Ringing and off-hook first report the call through RensaZaApi, with false and true respectively.
 * Missed and rejected then queue RecordTask and RecordFlagTask stamped with the current
 * SessionTimer timestamp, and those tasks run the LookupHandler chain held in callHandler, which
 * CallStateHandler installs.
 */
package call.lookup;

import net.selladex.RensaZaApi;
import app.util.CallTypeHelper;
import app.util.SessionTimer;

import call.lookup2.LookupHandler;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallEventDispatcher implements CallLifecycleListener {
    private static CallEventDispatcher INSTANCE = new CallEventDispatcher();
    /**
     * Head of the lookup chain; package-visible for the record tasks, and null until
     * setCallHandler is called.
     */
    static LookupHandler callHandler;
    /**
     * Raw list of CallEventListener; every access is synchronized, but the lock is reentrant, so a
     * listener that adds or clears listeners inside a callback makes the running iterator throw
     * ConcurrentModificationException.
     */
    private volatile ArrayList listeners = new ArrayList();

    private CallEventDispatcher() {
    }

    public static CallEventDispatcher getInstance() {
        return INSTANCE;
    }

    public static void setCallHandler(LookupHandler handler) {
        callHandler = handler;
    }

    public final synchronized void addListener(CallEventListener callEventListener) {
        this.listeners.add(callEventListener);
    }

    @Override
    public final synchronized void onCallStarted(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallEventListener) it.next()).onCallStarted(callMessage);
        }
    }

    public final synchronized void clearListeners() {
        this.listeners.clear();
    }

    @Override
    public final synchronized void onCallEnded(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallEventListener) it.next()).onCallEnded(callMessage);
        }
    }

    @Override
    public final synchronized void onSessionEnd() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallEventListener listener = (CallEventListener) it.next();
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onSessionEnd();
            }
        }
    }

    @Override
    public final synchronized void onCallAnswered(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallEventListener) it.next()).onCallAnswered(callMessage);
        }
    }

    @Override
    public final synchronized void onCallMissed(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallEventListener) it.next()).onCallMissed(callMessage);
        }
        SessionTimer.getInstance();
        // Stamped now, so the task skips its lookup if another call refreshes the timestamp before
        // it runs.
        CallTypeHelper.submit(new RecordTask(this, SessionTimer.getTimestamp(), callMessage));
    }

    @Override
    public final synchronized void onCallRejected(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallEventListener) it.next()).onCallRejected(callMessage);
        }
        SessionTimer.getInstance();
        CallTypeHelper.submit(new RecordFlagTask(this, SessionTimer.getTimestamp(), callMessage));
    }

    @Override
    public final synchronized void onCallRinging(CallMessage callMessage) {
        RensaZaApi.reportCall(callMessage, false);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallEventListener listener = (CallEventListener) it.next();
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onCallRinging(callMessage);
            }
        }
    }

    @Override
    public final synchronized void onCallOffHook(CallMessage callMessage) {
        RensaZaApi.reportCall(callMessage, true);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallEventListener listener = (CallEventListener) it.next();
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onCallOffHook(callMessage);
            }
        }
    }
}
