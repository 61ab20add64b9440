/*
 * Implements the cloud-info algorithm on a CecNative object reached through reflection, in the
 * same shape as AcsCloudInfoAlgorithm. The constructor loads the class, creates one instance and
 * resolves its methods. Every public method validates the certificate before its native call. No
 * method here takes a lock or calls an initialize step, and errors are caught as Throwable, logged
 * and turned into a null result, including for encryption.
 */
package com.baidu.security.engine.cloud.algorithm.impl;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.cloud.algorithm.CloudInfoAlgorithm;
import com.baidu.security.util.CodecUtils;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * @describe cec算法通用方法处理（获取cloudinfo5keys，解密数据，签名等）
 */
public class CecCloudInfoAlgorithm implements CloudInfoAlgorithm {

    /**
     * The handles are static, so all instances share them and each constructor run reassigns them.
     * cecNative belongs to each object.
     */
    private static Constructor cecNativeClassConstructor;
    private static Class clazz;
    private Object cecNative;

    private static Method cecGet5keysMethod;
    private static Method acsCertValidateMethod;
    private static Method cecEncDataMethod;
    private static Method cecDecDataMethod;
    private static Method cecGetHttpSignMethod;
    private static Method cecGetAvpKeyMethod;

    public CecCloudInfoAlgorithm() {
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm  init ");
        try {
            // The validation method is looked up as certValidate but held in
            // acsCertValidateMethod. No initialize method is resolved for this class.
            clazz = getClass().getClassLoader().loadClass("com.baidu.security.acs.CecNative");
            cecNativeClassConstructor = clazz.getConstructor();
            cecNative = cecNativeClassConstructor.newInstance();
            cecGet5keysMethod = clazz.getDeclaredMethod("cecGet5Keys", String.class);
            cecGet5keysMethod.setAccessible(true);

            acsCertValidateMethod = clazz.getDeclaredMethod("certValidate");
            acsCertValidateMethod.setAccessible(true);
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
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys ClassNotFoundException : "
                    + e.toString());
        } catch (NoSuchMethodException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys NoSuchMethodException : "
                    + e.toString());
        } catch (InstantiationException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys InstantiationException : "
                    + e.toString());
        } catch (IllegalAccessException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys IllegalAccessException : "
                    + e.toString());
        } catch (InvocationTargetException e) {
            FileUtils.logThrowable(e);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys InvocationTargetException : "
                    + e.toString());
        }
    }

    @Override
    public String[] get5Keys(String path) {
        String[] keys = null;
        try {
            if(cecNative != null) {
                // Validation runs before every native call in this class, and its result is not
                // used.
                acsCertValidateMethod.invoke(cecNative);
                // The native array is returned as is, including null. CloudInfo5KeysMgr stores it
                // in the cache only when it has exactly five entries.
                keys = (String[]) (String[]) cecGet5keysMethod.invoke(cecNative, path);
                if (keys != null) {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                            " CecCloudInfoAlgorithm 5keys : " + Arrays.toString(keys));
                } else {
                    LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm 5keys == null ");
                }
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm get5Keys acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return keys;
    }

    @Override
    public byte[] cecEncData(byte[] bytes) {
        try {
            if(cecNative != null) {
                acsCertValidateMethod.invoke(cecNative);
                // A null input skips encryption and returns null, where AcsCloudInfoAlgorithm
                // would return an empty array.
                if(bytes != null) {
                    byte[] beforeByte = (byte[]) (byte[]) cecEncDataMethod.invoke(cecNative, bytes);
                    // Encoded with CodecUtils flag 2 after encryption; cecDecData reverses the
                    // order, decoding with flag 0 before decrypting.
                    byte[] afterByte = CodecUtils.encode(beforeByte, 2);
                    return afterByte;
                }
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm cecEncData acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }

    @Override
    public String cecDecData(byte[] bytes) {
        try {
            if(cecNative != null) {
                acsCertValidateMethod.invoke(cecNative);
                if(bytes != null) {
                    byte[] beforeByte = CodecUtils.decode(bytes, 0);
                    byte[] finalByte = (byte[]) (byte[]) cecDecDataMethod.invoke(cecNative, beforeByte);
                    // A null native result makes this constructor throw, and the catch turns that
                    // into a null return.
                    return new String(finalByte, "utf-8");
                }
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm cecDecData acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }

    @Override
    public String cecGetHttpSign(String str) {
        try {
            if (cecNative != null) {
                acsCertValidateMethod.invoke(cecNative);
                byte[] beforeByte = (byte[]) (byte[]) cecGetHttpSignMethod.invoke(cecNative, str);
                if(beforeByte != null) {
                    // The signature bytes are returned as hex text; a null native result falls
                    // through to null.
                    return Md5Utils.bytesToHex(beforeByte);
                }
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG,
                        " CecCloudInfoAlgorithm cecGetHttpSign acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }

    @Override
    public String cecGetAvpKey() {
        try {
            if (cecNative != null) {
                acsCertValidateMethod.invoke(cecNative);
                // The native string is returned as is; null also stands for a missing instance or
                // a caught error.
                return (String) cecGetAvpKeyMethod.invoke(cecNative);
            } else {
                LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CecCloudInfoAlgorithm cecGetAvpKey acsNative == null ");
            }
        } catch (Throwable e) {
            FileUtils.logThrowable(e);
        }
        return null;
    }
}
