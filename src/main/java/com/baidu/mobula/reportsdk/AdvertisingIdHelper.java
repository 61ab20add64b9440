/*
 * Resolves the device's advertising id and keeps it in a static cache. getAdvertisingId first
 * tries the Google Play services client library through reflection, using queryAdvertisingId and
 * the findMethodByClassName, getMethodOrNull and invokeMethodOrNull helpers. Each helper turns a
 * lookup or call failure into null. When reflection yields nothing, the service is bound directly
 * through bindAdvertisingService and AdvertisingServiceConnection. Both the lookup path and the
 * binding path refuse to run on the main thread.
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Advertising Id Helper
 * 
 */
public final class AdvertisingIdHelper {
    /**
     * Holds the last result. An empty result is stored too but never served from here, so a later
     * call retries both lookups.
     */
    private static String cachedAdvertisingId = null;
    
    /**
     * Get advertising id.
     */
    @SuppressWarnings("javadoc")
    public static String getAdvertisingId(Context context) {
        if (!TextUtils.isEmpty(cachedAdvertisingId)) {
            return cachedAdvertisingId;
        }
        
        // The thread check comes after the cache hit, so a cached id can be read from any thread,
        // while a first lookup on the main thread throws IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot get advertising info on main thread.");
        }
        
        String advertisingId = queryAdvertisingId(context);
        if (TextUtils.isEmpty(advertisingId)) {
            // Reached when reflection fails or returns an empty id, for example when the client
            // library is not on the classpath.
            advertisingId = fetchAdvertisingIdFromService(context);
        }
        
        // Null becomes an empty string so callers never receive null.
        if (advertisingId == null) {
            advertisingId = "";
        }
        
        Logger.logDebug("GMS", "getAdvertisingId = " + advertisingId);
        cachedAdvertisingId = advertisingId;
        
        return advertisingId;
    }
    
    private static String queryAdvertisingId(Context context) {
        String advertisingId = null;
        
        final Method getAdvertisingIdInfoMethod = findMethodByClassName(
                        "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                        "getAdvertisingIdInfo", new Class<?>[] {
                                Context.class
                        });
        if (getAdvertisingIdInfoMethod == null) {
            Logger.logDebug("GMS", "getAdvertisingIdInfo =  null");
        } else {
            // Passes null as the receiver, which reflection accepts for a static method. This lets
            // the code run without a compile-time dependency on the library.
            final Object advertisingInfo = invokeMethodOrNull(null, getAdvertisingIdInfoMethod,
                    new Object[] {
                        context
                    });
            if (advertisingInfo == null) {
                Logger.logDebug("GMS", "advertisingInfo =  null");
            } else {
                final Method getIdMethod =
                        getMethodOrNull(advertisingInfo.getClass(), "getId", new Class<?>[] {});
                final Method isLimitAdTrackingEnabledMethod = getMethodOrNull(
                        advertisingInfo.getClass(), "isLimitAdTrackingEnabled", new Class<?>[] {});
                // Both accessors must exist before the id is read, even though only getId is
                // invoked; otherwise the result stays null.
                if (getIdMethod == null || isLimitAdTrackingEnabledMethod == null) {
                    Logger.logDebug("GMS", "getId =  null or isLimitAdTrackingEnabled = null");
                } else {
                    advertisingId = (String) invokeMethodOrNull(advertisingInfo, getIdMethod,
                            new Object[] {});
                }
            }
        }
        
        return advertisingId;
    }
    
    private static String fetchAdvertisingIdFromService(Context context) {
        try {
            // If binding yields null, the getId call throws, and like any other exception here
            // this ends in a null return.
            AdvertisingInfo advertisingInfo = bindAdvertisingService(context);
            return advertisingInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * getMethod finds only public methods, inherited ones included; a missing method yields null
     * instead of an exception.
     */
    static Method getMethodOrNull(final Class<?> clazz,
            final String method, final Class<?>[] args) {
        try {
            return clazz.getMethod(method, args);
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }
    
    static Method findMethodByClassName(final String className,
            final String method, final Class<?>[] args) {
        final Class<?> clazz;
        try {
            clazz = Class.forName(className);
            return getMethodOrNull(clazz, method, args);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }
    
    static Object invokeMethodOrNull(final Object object, final Method method,
            final Object[] args) {
        try {
            // Errors thrown inside the invoked method arrive as InvocationTargetException and are
            // swallowed with access errors, so null can mean failure or a real null return.
            return method.invoke(object, args);
        } catch (Exception ignored) {
            return null;
        }
    }
    
    /**
     * Must not be called on the main application thread.<br>
     * A {@link android.content.ServiceConnection} is created, bound to the
     * com.google.android.gms.ads.identifier.service.START Service.<br>
     * Each call to {@link AdvertisingServiceStub#getId()} can block and should
     * therefore be on a different thread than the main application thread.<br>
     * The Service Connection is unbound before this method returns; null is
     * returned if binding or querying fails.<br>
     */
    public static AdvertisingInfo bindAdvertisingService(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        
        AdvertisingServiceConnection serviceConnection = new AdvertisingServiceConnection();
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        final boolean bound = context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        AdvertisingInfo AdvertisingInfo = null;
        if (bound) {
            try {
                AdvertisingServiceStub adInfo = new AdvertisingServiceStub(
                        serviceConnection.takeBinder());
                AdvertisingInfo = new AdvertisingInfo(adInfo.getId(),
                        adInfo.isLimitAdTracking(true));
            } catch (Exception exception) {
                return null;
            } finally {
                // Unbinds on success and on failure, including the early null return from the
                // catch block.
                context.unbindService(serviceConnection);
            }
        }
        return AdvertisingInfo;
    }
    
}
