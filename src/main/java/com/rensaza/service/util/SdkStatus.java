package com.rensaza.service.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SdkStatus {
    private SdkStatus() {
    }

    /** Opens the link (e.g. a Play Store page) in whatever app shows it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.debug("whosdk", "nothing opens " + url);
        }
    }

    /** The SDK is on unless the host or the standalone app turned it off ("sdk_enabled"). */
    public static boolean isEnabled() {
        return SettingUtil.getBoolean("sdk_enabled", true);
    }

    /**
     * Whether the lookup serves the phone's country: every country, unless "support_countries"
     * (ISO codes, comma-separated) names some.
     */
    public static boolean isCountrySupported() {
        String countries = SettingUtil.getString("support_countries");
        if (countries == null || countries.trim().length() == 0) {
            return true;
        }
        String iso = java.util.Locale.getDefault().getCountry();
        android.content.Context context = com.rensaza.service.AppState.getInstance().getContext();
        android.telephony.TelephonyManager tm = context == null ? null
                : (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null && tm.getNetworkCountryIso().length() > 0) {
            iso = tm.getNetworkCountryIso();
        }
        for (String c : countries.split(",")) {
            if (c.trim().equalsIgnoreCase(iso)) {
                return true;
            }
        }
        return false;
    }

    /** The SDK has its context: the host has started it. */
    public static boolean isStarted() {
        return com.rensaza.service.AppState.getInstance().getContext() != null;
    }
}
