/*
 * dispatch walks the chain from the given handler. Before asking a node's canHandle, it copies the
 * number and direction into that node. handle runs on the first node that accepts, or on the last
 * node whether or not it accepts. currentInfo is cleared afterwards so the next dispatch starts
 * empty. Because currentInfo is static, a canHandle that fills it passes its data on to later
 * nodes.
 */
package call.lookup2;

import app.util.CallTypeHelper;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Call Flow Handler Chain
 *
 * Each handler either handles the lookup itself or passes it on to {@link #next}.
 */
public abstract class LookupHandler {

    public LookupHandler next;

	/**
	 * Implementations may set currentInfo as a side effect even when they return false.
	 */
	protected abstract boolean canHandle();

	void handle() {
	}

    /**
     * Shared by every handler instance, with no synchronization, so overlapping dispatches would
     * see each other's value.
     */
    static PhoneNumberInfo currentInfo;

    String phoneNumber;
    boolean incoming;

    public static void dispatch(String phoneNumber, boolean incoming, LookupHandler handler) {

        // With no network or a null number, no handler runs at all and only the "internetno" event
        // is logged.
        if (!CallTypeHelper.isNetworkAvailable() || null == phoneNumber) {
            CallTypeHelper.logEvent("internetno");
            return;
        }

        while (true) {
            new StringBuilder("handleRequest phoneNumberInfo ").append(currentInfo);
            handler.incoming = incoming;
            handler.phoneNumber = phoneNumber;

            if (handler.canHandle()) {
                handler.handle();
                currentInfo = null;
                return;
            }

            if (handler.next != null) {
                handler = handler.next;
            } else {
                //this is the last node of chain
                new StringBuilder("getSuccessor() == null ").append(handler.getClass().getSimpleName());
                // The last node handles the call even though its canHandle was false, so its
                // handle must cope with a null currentInfo.
                handler.handle();
                currentInfo = null;
                break;
            }
        }
    }

}
