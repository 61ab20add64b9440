/*
 * Looks up caller details and shows a call card after answered, started or ended calls. Each of
 * those three callbacks submits a task carrying the SessionTimer timestamp at submission, and the
 * task calls lookupAndShow only if that timestamp is still current. Missed and rejected events are
 * left to the dispatcher's record tasks.
 */
package call.lookup;

import android.content.Context;
import android.text.TextUtils;

import app.util.SpamDatabase;
import net.selladex.RensaZaApi;
import app.util.CallTypeHelper;
import app.util.CallerHelper;
import app.util.NetworkUtil;
import app.util.SessionTimer;

import com.renrelix.fsdk.ad.ui.AdCallCardLauncher;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberInfoProvider;

public final class CallInfoLookup implements CallEventListener {
    /**
     * Shows the card for the SDK pid, passing showWay and show_state through to AdCallCardLauncher
     * with the flags false and true.
     */
    static void showNumberInfo(PhoneNumberInfo phoneNumberInfo, int showWay, String show_state) {
        AdCallCardLauncher.showCard(phoneNumberInfo, RenreLixSdk.getPid(), showWay, show_state, false, true);
    }

    /**
     * Needs internet and a message, otherwise it only logs "internetno"; details come from the
     * local provider, then from RensaZaApi, and an exception or an empty result falls back to an
     * info holding just the number.
     */
    static void lookupAndShow(CallMessage callMessage) {
        if (CallTypeHelper.hasInternet() && callMessage != null) {
            String number = callMessage.phoneNumber;
            PhoneNumberInfo phoneNumberInfo = null;
            try {
                phoneNumberInfo = NumberInfoProvider.query(number);
                if (phoneNumberInfo == null) {
                    phoneNumberInfo = RensaZaApi.lookupNumber(number);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (phoneNumberInfo == null) {
                phoneNumberInfo = new PhoneNumberInfo();
                phoneNumberInfo.number = number;
            }
            // A spam type of 0 or more overrides the looked-up type; a negative value leaves it.
            int spamType = CallerHelper.getSpamType(number);
            if (spamType >= 0) {
                phoneNumberInfo.type = spamType;
            }
            // With the call filter enabled, both names become the active package, or the number
            // when that is null.
            if (CallMessage.isCallFilterEnabled()) {
                phoneNumberInfo.contactName = phoneNumberInfo.name = CallMessage.getActivePkg() != null ? CallMessage.getActivePkg() : number;
            }
            // Card choice, in order: no name, type -1 and no contact name gives way 10; filter
            // enabled gives way 8; type 14 while connected gives way 14; type 0 or below with no
            // location and no contact name gives way 9; anything else gives way 15. Example: type
            // 14 while offline falls through and, being above 0, gets way 15.
            if (TextUtils.isEmpty(phoneNumberInfo.name) && phoneNumberInfo.type == -1 && TextUtils.isEmpty(phoneNumberInfo.contactName)) {
                showNumberInfo(phoneNumberInfo, 10, "num_oth_out");
            } else {
                Context context = RenreLixSdk.getAppContext();
                if (CallMessage.isCallFilterEnabled()) {
                    showNumberInfo(phoneNumberInfo, 8, "num_oc");
                } else {
                    if (phoneNumberInfo.type == 14 && context != null) {
                        SpamDatabase.getInstance();
                        if (NetworkUtil.isConnected(context)) {
                            showNumberInfo(phoneNumberInfo, 14, "num_oc");
                            return;
                        }
                    }
                    if (phoneNumberInfo.type <= 0 && TextUtils.isEmpty(phoneNumberInfo.location) && TextUtils.isEmpty(phoneNumberInfo.contactName)) {
                        showNumberInfo(phoneNumberInfo, 9, "num_os");
                    } else {
                        showNumberInfo(phoneNumberInfo, 15, "num_os");
                    }
                }
            }
        } else {
            CallTypeHelper.logAction("internetno");
        }
    }

    @Override
    public final void onCallRejected(CallMessage callMessage) {
    }

    /**
     * Started, ended and answered each submit a different task type, but all of them run the same
     * lookupAndShow.
     */
    @Override
    public final void onCallStarted(CallMessage callMessage) {
        SessionTimer.getInstance();
        CallTypeHelper.submit(new ShowCallerTask(this, SessionTimer.getTimestamp(), callMessage));
    }

    @Override
    public final void onCallEnded(CallMessage callMessage) {
        SessionTimer.getInstance();
        CallTypeHelper.submit(new QueryTask(this, SessionTimer.getTimestamp(), callMessage));
    }

    @Override
    public final void onCallAnswered(CallMessage callMessage) {
        SessionTimer.getInstance();
        CallTypeHelper.submit(new LookupTask(this, SessionTimer.getTimestamp(), callMessage));
    }

    @Override
    public final void onCallMissed(CallMessage callMessage) {
    }
}
