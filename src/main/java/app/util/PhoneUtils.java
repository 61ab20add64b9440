package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrelix.fsdk.core.RenreLixSdk;

import java.util.Locale;

/**
 * Dialling and the country of the phone's network.
 */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /** Opens the dialer with the number. */
    public static void dial(String number) {
        Context context = RenreLixSdk.getAppContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no dialer on the device
        }
    }

    /** The network's (else the SIM's, else the locale's) country, lower case, e.g. "us". */
    public static String getCountryIso() {
        Context context = RenreLixSdk.getAppContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null) {
            iso = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toLowerCase(Locale.US);
    }
}
