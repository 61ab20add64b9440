/*
 * Toggles the device's mobile data connection, with fallbacks. On Gingerbread or later, when
 * ConnectivityHelper reports support, the target state is the inverse of the current mobile-data
 * setting and is applied through ConnectivityHelper. Otherwise the stored GPRS_APN_STATE flag is
 * first made to agree with the telephony data state, then inverted. If that path did not succeed,
 * the APN route is tried, which acts only on Froyo or earlier with a known SIM operator type.
 * Success sends a tracker-update broadcast; failure opens the wireless settings screen when
 * something can handle that intent.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.d.emergency.util.IntentResolver;

public class MobileDataController {
    private Context context;

    public MobileDataController(Context context) {
        this.context = context;
    }

    /**
     * The live telephony state wins over the stored flag: for example, a stored false while data
     * is connected is rewritten to true, and true is returned.
     */
    private boolean syncGprsState() {
        boolean apnEnabled = isGprsApnEnabled(context);
        boolean dataConnected = isDataConnected(context);

        if (dataConnected != apnEnabled) {
            setGprsApnEnabled(context, dataConnected);
            apnEnabled = dataConnected;
        }

        return apnEnabled;
    }

    /**
     * Returns false unless the SIM operator type is known (not -1) and the SDK is Froyo or older;
     * any exception from the reflection calls is swallowed and also yields false.
     */
    private boolean setApnEnabled(boolean enabled) {
        boolean result = false;
        int type = NetworkTypeUtil.getSimOperatorType(context);
        if (type != -1) {
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    if (enabled) {
                        result = ApnReflector.enableApn(context);
                    } else {
                        result = ApnReflector.disableApn(context);
                    }
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    public boolean isGprsApnEnabled(Context context) {
        // Defaults to true when the key has never been written.
        return getSharedPrefs(context).getBoolean("GPRS_APN_STATE", true);
    }

    public void setGprsApnEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("GPRS_APN_STATE", enabled);
        EditorUtil.applyEditor(editor);
    }

    public boolean isDataConnected(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager.getDataState();
        // Connecting counts as connected, so a link that is still coming up is treated as on.
        return (TelephonyManager.DATA_CONNECTING == state) || (TelephonyManager.DATA_CONNECTED == state);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void toggleMobileData(Context context) {
        boolean enabled = false;
        boolean result = false;

        // Both branches set the target state before any fallback, so the APN attempt below aims at
        // the same state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && ConnectivityHelper.isSupported()) {
            enabled = !isNetworkAvailable(context);
            result = applyMobileDataState(context, enabled);
        } else {
            enabled = !syncGprsState();
        }

        // Reached when the ConnectivityHelper path was skipped or reported failure.
        if (!result) {
            result = setApnEnabled(enabled);
        }

        if (!result) {
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            if (IntentResolver.isResolvable(context, intent)) {
                // The new-task flag is required because the context passed in need not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            context.sendBroadcast(new Intent("com.duapps.antivirus.action.UPDATE_TRACKER_STATE"));
        }
    }

    private boolean isNetworkAvailable(Context context) {
        return ConnectivityHelper.isMobileDataEnabled((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private boolean applyMobileDataState(Context context, boolean enable) {
        return ConnectivityHelper.trySetMobileDataEnabled((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), enable);
    }
}
