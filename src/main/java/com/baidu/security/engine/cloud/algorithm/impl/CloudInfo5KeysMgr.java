/*
 * Chooses one cloud-info algorithm at construction from a configured type string and serves it
 * through a lazily built singleton. Key requests check the SQLite cache first and reach the
 * algorithm only on a miss, storing complete results for later calls. Encryption, decryption,
 * signing and the avp key go straight to the algorithm with no caching.
 */
package com.baidu.security.engine.cloud.algorithm.impl;

import android.text.TextUtils;

import com.baidu.security.base.MobileSecurityConfig;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.cloud.algorithm.CloudInfoAlgorithm;
import com.baidu.security.engine.cloud.algorithm.cache.Cloud5InfosCacheManager;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * @describe 获取cloudinfo5keys,解密数据,签名等管理器
 */
public class CloudInfo5KeysMgr {

    /**
     * Stays null if loading or constructing the chosen class failed.
     */
    private CloudInfoAlgorithm cloudInfoAlgorithm;

    private Cloud5InfosCacheManager cloud5InfosCacheManager;

    /**
     * Declared volatile so the double-checked getInstance never returns a reference whose
     * constructor writes are not yet visible to the calling thread.
     */
    private static volatile CloudInfo5KeysMgr mInstance;

    public static CloudInfo5KeysMgr getInstance() {
        if (mInstance == null) {
            synchronized (CloudInfo5KeysMgr.class) {
                if (mInstance == null) {
                    mInstance = new CloudInfo5KeysMgr();
                }
            }
        }
        return mInstance;
    }

    private CloudInfo5KeysMgr() {
        cloud5InfosCacheManager = Cloud5InfosCacheManager.getInstance();

        String algorithmType = MobileSecurityConfig.getInstance().getCloudAlgorithmType();
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr enter, cloudInfoAlgorithm : "
                + algorithmType);
        String cloudInfoAlgorithmName = null;
        // Type "2" selects CecCloudInfoAlgorithm, "1" JavaCloudInfoAlgorithm and "3"
        // AcsCloudInfoAlgorithm. A null or empty type also selects JavaCloudInfoAlgorithm, and any
        // other value matches no branch.
        if(!TextUtils.isEmpty(algorithmType)) {
            if(algorithmType.equals("2")) {
                cloudInfoAlgorithmName = "com.baidu.security.engine.cloud.algorithm.impl.CecCloudInfoAlgorithm";
            } else if(algorithmType.equals("1")) {
                cloudInfoAlgorithmName = "com.baidu.security.engine.cloud.algorithm.impl.JavaCloudInfoAlgorithm";
            } else if(algorithmType.equals("3")) {
                cloudInfoAlgorithmName = "com.baidu.security.engine.cloud.algorithm.impl.AcsCloudInfoAlgorithm";
            }
        } else {
            cloudInfoAlgorithmName = "com.baidu.security.engine.cloud.algorithm.impl.JavaCloudInfoAlgorithm";
        }
        Class clazz;
        Constructor cloudInfoAlgorithmClassConstructor;
        try {

            // The class is loaded by name and built through its public no-argument constructor, so
            // each variant must declare one.
            clazz = getClass().getClassLoader().loadClass(cloudInfoAlgorithmName);
            cloudInfoAlgorithmClassConstructor = clazz.getConstructor();
            cloudInfoAlgorithm =
                    (CloudInfoAlgorithm) cloudInfoAlgorithmClassConstructor.newInstance();
        } catch (InstantiationException e) {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr exception e : " + e.toString());
            FileUtils.logThrowable(e);
        } catch (IllegalAccessException e) {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr exception e : " + e.toString());
            FileUtils.logThrowable(e);
        } catch (InvocationTargetException e) {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr exception e : " + e.toString());
            FileUtils.logThrowable(e);
        } catch (ClassNotFoundException e) {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr exception e : " + e.toString());
            FileUtils.logThrowable(e);
        } catch (NoSuchMethodException e) {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr exception e : " + e.toString());
            FileUtils.logThrowable(e);
        }
    }

    /**
     * 获取指定文件路径的5个keys
     * @describe 先查询缓存，缓存没有则计算后返回
     * @param filePath
     * @return String[5]
     */
    public String[] get5Keys(String filePath) {
        // A cache hit returns the stored array without calling the algorithm. A file whose path,
        // timestamp and size stay the same is therefore computed only once.
        String[] keys;
        // 缓存查询
        keys = cloud5InfosCacheManager.queryCache(filePath);
        // 缓存未命中则计算后存储
        if (keys == null) {
            keys = cloudInfoAlgorithm.get5Keys(filePath);
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr get5Keys calculate now, result "
                    + (keys == null ? " " : Arrays.toString(keys)) + " , path : " + filePath);
            // Only a non-null array with exactly five entries is stored, because the cache reads
            // indexes 0 to 4. For example, a four-entry result is still returned but is computed
            // again on every call.
            if (keys != null && keys.length == 5) {
                cloud5InfosCacheManager.putCache(filePath, keys);
            }
        } else {
            LogUtils.logInfo(CloudLogTags.CLOUD_TAG, " CloudInfo5KeysMgr get5Keys from cache ");
        }
        return keys;
    }

    /**
     * This and the following methods delegate directly, so their null or empty fallbacks come from
     * the chosen algorithm.
     */
    public byte[] cecEncData(byte[] bytes) {
        return cloudInfoAlgorithm.cecEncData(bytes);
    }

    public String cecDecData(byte[] data) {
        return cloudInfoAlgorithm.cecDecData(data);
    }

    public String cecGetHttpSign(String key) {
        return cloudInfoAlgorithm.cecGetHttpSign(key);
    }

    public String cecGetAvpKey() {
        return cloudInfoAlgorithm.cecGetAvpKey();
    }
}
