package com.duapps.ad.base;

import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Switches mobile data through the hidden ConnectivityManager.setMobileDataEnabled, where the
 * system allows it.
 */
public class ConnectivityManagerCompat {
    /** @return true when the switch was made; false where the system refuses it. */
    public static boolean setMobileDataEnabled(ConnectivityManager cm, boolean enabled) {
        if (cm == null) {
            return false;
        }
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(cm, enabled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
