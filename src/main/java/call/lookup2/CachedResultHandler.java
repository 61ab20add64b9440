/*
 * Shows the post-call card for a number whose details an earlier handler left in the shared
 * currentInfo. It picks a card code and label from the call direction, whether the number has a
 * name or a positive type, and the session duration. canHandle accepts only when currentInfo
 * carries a non-empty number. handle reads currentInfo plus the phoneNumber and incoming fields
 * that dispatch set, and launches one card on every path.
 */
package call.lookup2;

import android.text.TextUtils;

import app.util.SessionTimer;

import com.renrelix.fsdk.ad.ui.AdCallCardLauncher;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;

public final class CachedResultHandler extends LookupHandler {

    @Override
    protected final boolean canHandle() {
        return currentInfo != null && !TextUtils.isEmpty(currentInfo.number);
    }

    @Override
    protected final void handle() {

        final PhoneNumberInfo ret = currentInfo;
        String phoneNumber = this.phoneNumber;
        boolean incoming = this.incoming;
        SessionTimer.getInstance();
        long ts = SessionTimer.getDuration();
        // A null currentInfo can still reach here when this handler is the chain's last node,
        // because dispatch calls handle on the last node even if canHandle returned false. In that
        // case a placeholder holding only the dialed number is shown.
        if (null == ret) {
            PhoneNumberInfo dummy = new PhoneNumberInfo();
            dummy.number = phoneNumber;
            AdCallCardLauncher.showCard(dummy, RenreLixSdk.getPid(), 11, "num_oth_out", incoming);
            return;
        }

        if (TextUtils.isEmpty(ret.number)) {
            ret.number = phoneNumber;
            AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 10, "num_oth", incoming);
        } else {
            if (incoming) {//来电

                // An incoming number counts as known when it has a name or a type above zero;
                // otherwise it gets the unknown-caller card, code 7.
                if (!TextUtils.isEmpty(ret.name) || (ret.type > 0)) {
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 6, "num_sgr", incoming);
                } else {//陌生电话
                    StringBuilder builder = new StringBuilder(" TODO 来电未接未识别陌生电话").append(ts).append("  startTime ");
                    SessionTimer.getInstance();
                    builder.append(SessionTimer.getStartTime());
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 7, "num_ukr", incoming);
                }
            } else {

                // An outgoing number with no name and a type of zero or less gets code 5. A known
                // number splits on a 30 000 ms duration: 25 000 gives num_sga, 45 000 gives
                // num_sgas, and both use code 3.
                if (TextUtils.isEmpty(ret.name) && (ret.type <= 0)) {
                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 5, "num_uka", incoming);
                } else if (ts <= 1000 * 30) {

                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 3, "num_sga", incoming);

                } else {

                    AdCallCardLauncher.showCard(ret, RenreLixSdk.getPid(), 3, "num_sgas", incoming);

                }
            }


        }

    }
}
