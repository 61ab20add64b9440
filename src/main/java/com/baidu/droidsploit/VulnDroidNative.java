/*
 * Loads a native library and exposes its APK scan through the native method vulnScanApk. The
 * constructor tries loading only while the shared flag sIsInitFail is still true, so instances
 * created after a successful load skip it.
 */
package com.baidu.droidsploit;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.security.engine.common.config.EngineConfig;
import com.baidu.security.storage.SecurityStorage;
import com.baidu.security.util.LogUtil;

import java.io.File;

public class VulnDroidNative {

    /**
     * Starts true and becomes false only after a load succeeds; it is volatile so other threads
     * see the result.
     */
    public static volatile boolean sIsInitFail = true;

    public native String vulnScanApk(String apkPath);

    public VulnDroidNative(String so) {
        if (sIsInitFail) {
            loadNativeLibrary(so) ;
        }
        LogUtil.logDebug(EngineConfig.TAG, "vuln engine  sIsInitFail : " + sIsInitFail) ;
    }

    private static void loadNativeLibrary(String so) {

        boolean isLoaded = true;
        // On API 21 and later the method returns before the final assignment, so sIsInitFail keeps
        // its previous value, which is true unless an earlier load succeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.logInfo(EngineConfig.TAG, "VulnDroidNative initVulnDroidNative > 21, return ");
            return ;
        } else {
            try {
                LogUtil.logInfo(EngineConfig.TAG, " load VulnDroidNative so from lib ");
                System.loadLibrary("cork");
                isLoaded = true;
                LogUtil.logInfo(EngineConfig.TAG, " load VulnDroidNative so from lib success ");
            } catch (Throwable throwable) {
                isLoaded =false;
                // The fallback loads from the given absolute path, and only when it is non-empty
                // and the file exists; otherwise isLoaded stays false.
                try {
                    LogUtil.logInfo(EngineConfig.TAG, " load VulnDroidNative from lib fail, load from path : " + so);
                    if(!TextUtils.isEmpty(so) && new File(so).exists()) {
                        System.load(so);

                        LogUtil.logInfo(EngineConfig.TAG, "VulnDroidNative so load from files success, path : " + so + " , cache path : " + SecurityStorage.getInstance().getCachePath() );
                        isLoaded = true;
                    }
                } catch (Throwable e) {
                    isLoaded = false;
                    if(EngineConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                if(!isLoaded) {
                    LogUtil.logInfo(EngineConfig.TAG, "VulnDroidNative so load fail finally ");
                }
            }
        }
        sIsInitFail = !isLoaded ;
    }

}
