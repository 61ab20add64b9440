/*
 * canHandle performs the lookup and stores the result in currentInfo even when it declines, so
 * later handlers can reuse it. It accepts only when an info with an e164 has type 13, 14 or 15, or
 * when no info was found and the spam type is 14. handle shows card 1 for incoming calls and card
 * 2 for outgoing calls, split at 60 seconds. It skips outgoing calls to type-15 numbers.
 */
package call.lookup2;

import android.text.TextUtils;

import app.util.CallerHelper;
import app.util.SessionTimer;

import com.renrelix.fsdk.ad.ui.AdCallCardLauncher;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import java.io.IOException;

import net.selladex.RensaZaApi;

public final class ServerLookupHandler extends LookupHandler {

    @Override
    protected final boolean canHandle() {
        PhoneNumberInfo ret;
        String phoneNumber = this.phoneNumber;
        try {
            // The local type overlay is applied only to provider results here, because
            // lookupNumber applies the same overlay itself.
            ret = NumberInfoProvider.query(phoneNumber);
            if (null == ret) {
                ret = RensaZaApi.lookupNumber(phoneNumber);
            } else {
                int natType = NumberTypeProvider.getType(phoneNumber);
                if (-1 != natType) {
                    ret.type = natType;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            final int spam = CallerHelper.getSpamType(phoneNumber);
            if (spam >= 0) {
                PhoneNumberInfo tmp = new PhoneNumberInfo();
                tmp.e164 = CallerHelper.toE164(phoneNumber);
                tmp.type = spam;
                currentInfo = tmp;
                return false;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();

            final int spam = CallerHelper.getSpamType(phoneNumber);
            if (spam >= 0) {
                PhoneNumberInfo tmp = new PhoneNumberInfo();

                tmp.e164 = CallerHelper.toE164(phoneNumber);
                tmp.type = spam;
                currentInfo = tmp;
                return false;
            }
            return false;
        }

        // Neither source knew the number, so a placeholder is stored and accepted only for spam
        // type 14.
        if (null == ret) {
            ret = new PhoneNumberInfo();
            currentInfo = ret;
            ret.e164 = CallerHelper.toE164(phoneNumber);
            int spam = CallerHelper.getSpamType(phoneNumber);
            ret.type = spam;
            return ret.type == 14;
        }

        int spam = (CallerHelper.getSpamType(phoneNumber));

        // A negative spam type keeps the type already in the record.
        if (spam >= 0) {
            ret.type = spam;
        }
        currentInfo = ret;
        // Without an e164 the record stays in currentInfo but its number is not filled in, and the
        // handler declines.
        if (TextUtils.isEmpty(currentInfo.e164)) {
            return false;
        }
        currentInfo.number = phoneNumber;
        int type = currentInfo.type;
        if ((type == 13 || type == 14)) {
            return true;
        }
        if (currentInfo.type == 15) {
            return true;
        }
        return false;
    }

    @Override
    protected final void handle() {

        // Outgoing calls to type-15 numbers are accepted by canHandle but show no card.
        if (currentInfo.type == 15 && !incoming) {
            return;
        }
        final PhoneNumberInfo ret = currentInfo;
        String phoneNumber = this.phoneNumber;
        boolean incoming = this.incoming;
        SessionTimer.getInstance();
        long ts = SessionTimer.getDuration();
        if (TextUtils.isEmpty(ret.number)) {
            ret.number = phoneNumber;
        }
        if (incoming) {
            AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 1, "num_sr", true);
        } else {

            // The split is strict: 59 999 ms gives num_sa and 60 000 ms gives num_sas, both with
            // code 2.
            if (ts < 1000 * 60) {
                AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 2, "num_sa", incoming);

            } else {
                AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 2, "num_sas", incoming);

            }

        }
    }
}
