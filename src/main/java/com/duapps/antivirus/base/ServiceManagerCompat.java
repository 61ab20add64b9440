/*
 * Reaches android.os.ServiceManager.getService by reflection to look up a system service binder by
 * name. The class and method are resolved once in the static block. When that lookup or any later
 * call fails, a warning is logged and getServiceBinder returns null.
 */
package com.duapps.antivirus.base;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceManagerCompat {

    private static Class<?> serviceManagerClass;
    private static Method getServiceMethod;

    static {
        try {
            // The class is loaded without running its static initializers.
            serviceManagerClass = Class.forName("android.os.ServiceManager", false, Thread.currentThread().getContextClassLoader());
            getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
        } catch (ClassNotFoundException e) {
            // If resolution fails, getServiceMethod stays null and every lookup returns null.
            Logger.logWarnWithException("ServiceManagerCompat", "unexpected", e);
        } catch (NoSuchMethodException e) {
            Logger.logWarnWithException("ServiceManagerCompat", "unexpected", e);
        }
    }

    public static IBinder getServiceBinder(Object name) {
        if (getServiceMethod != null) {
            try {
                // getService is static, so the receiver is null. A name that is not a String makes
                // invoke throw, and the general catch turns that into a null result.
                return (IBinder) getServiceMethod.invoke(null, name);
            } catch (IllegalAccessException ex) {
                Logger.logWarnWithException("ServiceManagerCompat", "unexpected", ex);
            } catch (InvocationTargetException ex) {
                Logger.logWarnWithException("ServiceManagerCompat", "unexpected", ex);
            } catch (Exception ex) {
                Logger.logWarnWithException("ServiceManagerCompat", "unexpected", ex);
            }
        }
        return null;
    }
}
