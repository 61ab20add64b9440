/*
 * Static helpers that pass straight through to ScanEngineHelper: one returns the engine version
 * for a Context, the other uploads scan results.
 */
package com.baidu.security.scansdk.localscan;

import android.content.Context;

import com.baidu.security.scansdk.core.ScanEngineHelper;

/**
 * 本地扫描引擎的--辅助类
 */
public class LocalScanEngineUtil {

    public static final String LOCAL_TRUSTGOJNI_FILE_NAME = "libTrustGoJni.so";
    public static final String LOCAL_ENGINE_FILE_NAME = "libacs.so";
    public static final String LOCAL_ENGINE_IMPL_FILE_NAME = "libacs_sdk.so";

    /**
     * 获取当前病毒引擎-库版本
     */
    public static String getCurrentEngineVersion(Context context) {

        return ScanEngineHelper.getEngineVersion(context);
    }

    /**
     * Synchronized on the class, so concurrent upload calls run one at a time; returns whatever
     * ScanEngineHelper reports.
     */
    protected synchronized static boolean uploadLocalScanResult(Context context) {

        return ScanEngineHelper.uploadScanResult(context);
    }
}
