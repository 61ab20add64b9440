/*
 * Runs when the call filter is on, looking the number up in the local provider and then the remote
 * API, and overlaying any locally stored type. If the lookup throws, or the result has no e164, it
 * rebuilds a bare record named after the active package (or the number). With no stored type it
 * then shows card 11 or 17 and stops; with one it keeps going. The final path overwrites the name
 * the same way and shows card 16 for incoming calls or card 4 for outgoing ones.
 */
package call.lookup2;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.ui.AdCallCardLauncher;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import net.selladex.RensaZaApi;

public final class LocalLookupHandler extends LookupHandler {

    @Override
    protected final boolean canHandle() {
        return CallMessage.isCallFilterEnabled();
    }

    @Override
    protected final void handle() {
        PhoneNumberInfo ret;
        String phoneNumber = this.phoneNumber;
        boolean incoming = this.incoming;
        try {
            ret = NumberInfoProvider.query(phoneNumber);
            if (null == ret) {
                ret = RensaZaApi.lookupNumber(phoneNumber);
            }

            // If both lookups returned null and a stored type exists, writing ret.type throws a
            // NullPointerException, which the catch below handles as a failed lookup.
            int natType = NumberTypeProvider.getType(phoneNumber);
            // A value of -1 from NumberTypeProvider means no type is stored for the number.
            if (-1 != natType) {
                ret.type = natType;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = new PhoneNumberInfo();
            ret.number = phoneNumber;
            if (CallMessage.isCallFilterEnabled()) {
                // The chained assignment puts the same value into both contactName and name.
                ret.contactName = ret.name = null == CallMessage.getActivePkg() ? phoneNumber : CallMessage.getActivePkg();
            }
            int spam = NumberTypeProvider.getType(phoneNumber);
            if (-1 == spam) {

                // Card 11 is used when no name could be set, card 17 otherwise; the final false
                // argument is passed through to the launcher.
                if (TextUtils.isEmpty(ret.name))
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 11, "num_oth_out", incoming, false);
                else
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 17, "num_oth_out", incoming, false);
                return;


            } else {
                ret.type = spam;
            }

        }

        // This is reached when both lookups returned null and no stored type existed, so ret.type
        // was never written above.
        if (null == ret) {
            ret = new PhoneNumberInfo();

            int spam = NumberTypeProvider.getType(phoneNumber);
            if (-1 != spam)
                ret.type = spam;
        }

        // A record without an e164 form is treated like a failed lookup and replaced by a bare
        // one.
        if (TextUtils.isEmpty(ret.e164)) {
            ret = new PhoneNumberInfo();
            ret.number = phoneNumber;
            if (CallMessage.isCallFilterEnabled()) {
                ret.contactName = ret.name = null == CallMessage.getActivePkg() ? phoneNumber : CallMessage.getActivePkg();
            }

            int spam = NumberTypeProvider.getType(phoneNumber);
            if (-1 == spam) {
                if (TextUtils.isEmpty(ret.name))
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 11, "num_oth_out", incoming, false);
                else
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 17, "num_oth_out", incoming, false);
                return;
            } else {
                ret.type = spam;
            }
        }

        // Any title from the server is discarded here in favour of the active package or the raw
        // number.
        ret.name = null == CallMessage.getActivePkg() ? phoneNumber : CallMessage.getActivePkg();
        ret.number = phoneNumber;
        if (incoming) {
            AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 16, "num_cr", true);
        } else {
            AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 4, "num_ca", false);
        }
    }
}
