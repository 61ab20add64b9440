/*
 * Implements the cloud-info algorithm by calling an AcsNative object through reflection. The
 * constructor loads the class, creates one instance and looks up its methods, and each public
 * method then invokes them. Key extraction, encryption and decryption hold a lock on the AcsNative
 * class and call initialize with the app cache directory, then certificate validation, before the
 * real call. Signing and the avp key only validate. Errors inside the calls are caught as
 * Throwable, logged and turned into a null or empty result.
 */
package com.baidu.security.engine.cloud.algorithm.impl;

import android.content.Context;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.cloud.algorithm.CloudInfoAlgorithm;
import com.baidu.security.util.CodecUtils;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class AcsCloudInfoAlgorithm implements CloudInfoAlgorithm {

    /**
     * The Class and Method handles are static, so all instances share them and each constructor
     * run reassigns them. Only the native instance belongs to each object.
     */
    private static Constructor acsNativeClassConstructor;
    private static Class clazz;
    /**
     * Null when loading or instantiating the class failed. Every public method checks it first and
     * returns its fallback result.
     */
    private Object acsNative;

    private static Method cecGet5keysMethod;
    private static Method acsCertValidateMethod;
    private static Method acsInitializeMethod;
    private static Method cecEncDataMethod;
    private static Method cecDecDataMethod;
    private static Method cecGetHttpSignMethod;
    private static Method cecGetAvpKeyMethod;

    public AcsCloudInfoAlgorithm() {
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm  init ");
        File acsFile = new File(AppContextHolder.getContext().getDir(CloudLogTags.ACS_DIR,
                Context.MODE_PRIVATE), "libacs.so");
        try {
            // Loaded through this class's own class loader, so AcsNative must be reachable from
            // it. setAccessible lets the methods be invoked even when they are not public.
            clazz = getClass().getClassLoader().loadClass("com.baidu.security.acs.AcsNative");
            acsNativeClassConstructor = clazz.getConstructor();
            acsNative = acsNativeClassConstructor.newInstance();
            cecGet5keysMethod = clazz.getDeclaredMethod("cecGet5Keys", String.class);
            cecGet5keysMethod.setAccessible(true);

            acsCertValidateMethod = clazz.getDeclaredMethod("acsCertValidate");
            acsCertValidateMethod.setAccessible(true);
            acsInitializeMethod = clazz.getDeclaredMethod("acsInitialize", String.class);
            acsInitializeMethod.setAccessible(true);

            cecEncDataMethod = clazz.getDeclaredMethod("cecEncData", byte[].class);
            cecEncDataMethod.setAccessible(true);
            cecDecDataMethod = clazz.getDeclaredMethod("cecDecData", byte[].class);
            cecDecDataMethod.setAccessible(true);
            cecGetHttpSignMethod = clazz.getDeclaredMethod("cecGetHttpSign", String.class);
            cecGetHttpSignMethod.setAccessible(true);
            cecGetAvpKeyMethod = clazz.getDeclaredMethod("cecGetAvpKey");
            cecGetAvpKeyMethod.setAccessible(true);
        } catch (ClassNotFoundException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys ClassNotFoundException : "
                    + e.toString());
        } catch (NoSuchMethodException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys NoSuchMethodException : "
                    + e.toString());
        } catch (InstantiationException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys InstantiationException : "
                    + e.toString());
        } catch (IllegalAccessException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys IllegalAccessException : "
                    + e.toString());
        } catch (InvocationTargetException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys InvocationTargetException : "
                    + e.toString());
        }
    }

    @Override
    public String[] get5Keys(String path) {
        // Locks on the AcsNative class rather than on this object, so these native calls are
        // serialized across all instances.
        synchronized (AcsNative.class) {
            String[] keys = null;
            try {
                if (acsNative == null) {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys acsNative == null ");
                    return keys;
                }
                // Initialize and certificate validation run before every key request, and their
                // return values are not checked here.
                acsInitializeMethod.invoke(acsNative,
                        AppContextHolder.getContext().getCacheDir().getAbsolutePath()
                );
                acsCertValidateMethod.invoke(acsNative);
                // A null from the native call is returned unchanged, and a thrown error leaves
                // keys null. CloudInfo5KeysMgr caches the result only when it has exactly five
                // entries.
                keys = (String[]) (String[]) cecGet5keysMethod.invoke(acsNative, path);
                if (keys != null) {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys : "
                            + Arrays.toString(keys));
                } else {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm 5keys == null ");
                }
            } catch (Throwable e) {
                FileUtils.logThrowable(e);
            }
            return keys;
        }
    }

    @Override
    public byte[] cecEncData(byte[] bytes) {
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                " cecEncData input == null : " + (bytes == null));
        synchronized (AcsNative.class) {

            byte[] beforeByte = null;
            int initResult = 0;
            try {
                if (acsNative == null) {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm cecEncData acsNative == null ");
                } else {
                    // The init result is kept only for the log line below.
                    initResult = (int) acsInitializeMethod.invoke(acsNative,
                            AppContextHolder.getContext().getCacheDir().getAbsolutePath());
                    acsCertValidateMethod.invoke(acsNative);
                    // A null input skips the native call and falls through to the empty-array
                    // result.
                    if (bytes != null) {
                        beforeByte = (byte[]) (byte[]) cecEncDataMethod.invoke(acsNative, bytes);
                        LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                                " cecEncData beforeByte == null : " + (beforeByte == null)
                                        + " , input == null : " + (bytes == null)
                                        + " , acsNative == null : " + (acsNative == null)
                                        + ", initResult : " + initResult);
                        // The native output is passed through CodecUtils.encode with flag 2 before
                        // return. cecDecData undoes this with CodecUtils.decode before decrypting.
                        byte[] afterByte = CodecUtils.encode(beforeByte, 2);
                        return afterByte;
                    }
                }
            } catch (Throwable e) {
                FileUtils.logThrowable(e);
            }
            // Failure here yields an empty array rather than null, e.g. a null input or a missing
            // instance returns a length-0 array.
            return new byte[]{};
        }
    }

    @Override
    public String cecDecData(byte[] bytes) {
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                " cecDecData input == null : " + (bytes == null));
        synchronized (AcsNative.class) {
            try {
                int initResult = 0;
                if (acsNative == null) {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm cecDecData acsNative == null ");
                } else {
                    initResult = (int) acsInitializeMethod.invoke(acsNative,
                            AppContextHolder.getContext().getCacheDir().getAbsolutePath());
                    acsCertValidateMethod.invoke(acsNative);
                    if (bytes != null) {
                        // Decoding comes first because cecEncData encoded its output after
                        // encrypting.
                        byte[] beforeByte = CodecUtils.decode(bytes, 0);
                        byte[] finalByte = (byte[]) (byte[]) cecDecDataMethod.invoke(acsNative, beforeByte);
                        LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                                " cecDecData finalByte == null : " + (finalByte == null)
                                        + ", initResult : " + initResult);
                        // If the native call returned null, this constructor throws, and the catch
                        // below turns that into a null result.
                        return new String(finalByte, "utf-8");
                    }
                }
            } catch (Throwable e) {
                FileUtils.logThrowable(e);
            }
            return null;
        }
    }

    @Override
    public String cecGetHttpSign(String seed) {
        try {
            // Unlike the locked methods above, signing neither takes the AcsNative class lock nor
            // calls initialize; it only validates and then signs.
            if (acsNative != null) {
                acsCertValidateMethod.invoke(acsNative);
                byte[] beforeByte = (byte[]) (byte[]) cecGetHttpSignMethod.invoke(acsNative,
                        seed
                );
                if (beforeByte != null) {
                    // The raw signature bytes are returned as hex text; a null native result gives
                    // null.
                    return Md5Utils.bytesToHex(beforeByte);
                }
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm cecGetHttpSign acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }

    @Override
    public String cecGetAvpKey() {
        try {
            String avpKey = null;
            if (acsNative != null) {
                acsCertValidateMethod.invoke(acsNative);
                // Returns the native string as is, which may itself be null. Null also signals a
                // missing instance or a caught error.
                avpKey = (String) cecGetAvpKeyMethod.invoke(acsNative);
                return avpKey;
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " AcsCloudInfoAlgorithm cecGetAvpKey acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }
}
