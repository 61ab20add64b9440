/*
 * Reaches ConnectivityManager's mobile-data getter and setter by reflection. The static block
 * looks both up once, and if either lookup fails both stay null. Then isSupported reports false
 * and both calls return false without invoking anything. Invocation failures also give false.
 */
package com.duapps.antivirus.base;

import android.net.ConnectivityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectivityHelper {
    private static Method getDataEnabledMethod;
    private static Method setDataEnabledMethod;

    static {
        try {
            Class<?>[] paramTypes = {boolean.class};
            getDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            setDataEnabledMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", paramTypes);
        } catch (NoSuchMethodException e) {
            getDataEnabledMethod = null;
            setDataEnabledMethod = null;
        }
    }

    public static boolean isSupported() {
        return setDataEnabledMethod != null;
    }

    public static boolean isMobileDataEnabled(ConnectivityManager manager) {
        if (getDataEnabledMethod != null) {
            try {
                // The result is unboxed from Boolean, so a false return from this method can mean
                // data is off or that the call failed.
                return (Boolean) getDataEnabledMethod.invoke(manager);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Nothing to do
            }
        }
        return false;
    }

    public static boolean trySetMobileDataEnabled(ConnectivityManager manager, boolean enabled) {
        if (setDataEnabledMethod != null) {
            try {
                setDataEnabledMethod.invoke(manager, enabled);
                // True means only that the reflective call did not throw, not that the data state
                // changed.
                return true;
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Nothing to do
            }
        }
        return false;
    }
}
