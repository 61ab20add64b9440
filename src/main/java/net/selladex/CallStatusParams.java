/*
 * Builds the query for reporting a finished call to /rensaza/sesdk. It sends the DES-encrypted
 * number, country, timestamp, and 0/1 flags for direction, call filter, prior report, block status
 * and spam. RensaZaApi.reportCall passes it to buildRequestUrl.
 */
package net.selladex;

import app.util.CallerHelper;
import app.util.DesCipher;
import app.util.PhoneUtils;
import app.util.SpamDatabase;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.provider.NumberInfoProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CallStatusParams implements RequestParams {
    final CallMessage message;
    final boolean incoming;

    CallStatusParams(CallMessage message, boolean incoming) {
        this.message = message;
        this.incoming = incoming;
    }

    @Override
    public final String getPath() {
        return "/rensaza/sesdk";
    }

    @Override
    public final String getQuery() {
        // Stays null when message is null or encoding fails, and the method then returns null.
        String result = null;

        if (null != message) {
            boolean alreadyreported = NumberInfoProvider.isReported(message.phoneNumber);

            StringBuilder reportQuery = new StringBuilder();
            try {
                reportQuery.append("sc=").append(URLEncoder.encode(DesCipher.encrypt(message.phoneNumber), "utf-8"));
                reportQuery.append("&country=").append(URLEncoder.encode(PhoneUtils.getCountryIso(), "utf-8"));
                reportQuery.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
                // lol is 0 for incoming calls and 1 for outgoing calls.
                reportQuery.append("&lol=").append(incoming ? "0" : "1");
                reportQuery.append("&mc=").append(CallMessage.isCallFilterEnabled() ? "1" : "0");
                reportQuery.append("&dota=").append(alreadyreported ? 1 : 0);
                if (CallerHelper.isBlocked(message.phoneNumber)) {
                    reportQuery.append("&wow=1");
                } else {
                    reportQuery.append("&wow=0");
                }
                SpamDatabase.getInstance();
                // The spam lookup uses the E.164 form of the number, not the raw string.
                boolean isSpam = SpamDatabase.isSpam(CallerHelper.toE164(message.phoneNumber));
                reportQuery.append("&cf=").append(isSpam ? "1" : "0");
                // wot is 1 only when the number is not spam and the call filter is off.
                reportQuery.append("&wot=").append(!isSpam && !CallMessage.isCallFilterEnabled() ? "1" : "0");

                result = reportQuery.toString();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
}
