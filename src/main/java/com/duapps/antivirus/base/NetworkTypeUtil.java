/*
 * Reads SIM and network facts from TelephonyManager: an operator class for the SIM, whether a SIM
 * is inserted, and a two-letter country code with fallbacks.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class NetworkTypeUtil {

    public static int getSimOperatorType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // Any state other than ready, such as locked or absent, returns -1 before the operator is
        // read.
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return -1;
        }

        String providerCode = telephonyManager.getSimOperator();
        if (providerCode == null) {
            return -1;
        }

        if (providerCode.equals("46000") || providerCode.equals("46002") || providerCode.equals("46007")) {
            // china mobile
            return 0;
        } else if (providerCode.equals("46001") || providerCode.equals("46006")) {
            // china unicom
            return 1;
        } else if (providerCode.equals("46003") || providerCode.equals("46005")) {
            // china telecom
            return 2;
        } else {
            // Any ready SIM whose operator code is not listed above falls through to 3.
            return 3;
        }
    }

    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // Unknown, locked and ready states all count as a SIM being present.
        return simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    private static boolean simReady = false;
    private static boolean phoneReady = false;

    public static String getCountryCode() {
        try {
            TelephonyManager tm = getTelephonyManager();
            String countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                // Locale.ENGLISH keeps upper-casing independent of the device language; for
                // example "us" becomes "US".
                return countryCode.toUpperCase(Locale.ENGLISH);
            }

            final int type = tm.getPhoneType();
            // CDMA phones skip the network ISO and go straight to the locale fallback.
            if (type != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = tm.getNetworkCountryIso();
                if (countryCode != null && countryCode.length() == 2) {
                    return countryCode.toUpperCase(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when neither ISO code has two letters or a TelephonyManager call throws.
        return Locale.getDefault().getCountry();
    }

    public static TelephonyManager getTelephonyManager() {
        // Uses the application instance, so callers need no Context.
        return (TelephonyManager) AntivirusApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
