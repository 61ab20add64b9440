/*
 * Records a throwable's stack trace in ThrowableCache. When the network is available it then posts
 * every stored trace that has not been uploaded yet, one ExcepCollectRequest per entry. Each entry
 * whose post returns a non-empty response is deleted.
 */
package com.baidu.security.avp.upload;

import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.db.ThrowableCache;
import com.baidu.security.config.SecurityConfig;
import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Map.Entry;

public class AvpThrowableUploader {

    /**
     * Fixed at class load from the server base URL; the signed query string is appended for each
     * request.
     */
    private static String uploadUrl = ServerConfig.getBaseUrl() + "v1/security/abnormal";

    private FileDownloader httpClient = new FileDownloader();

    /**
     * Stores the throwable and uploads all stored throwables when the network is available.
     *
     * @param avpSdkVName : version name
     * @param avpSdkVCode : version code
     * @param throwable   : the throwable to report
     */
    public void uploadThrowables(String avpSdkVName, String avpSdkVCode,
                                 Throwable throwable) {
        // The top-level trace is printed first, then each cause in the chain is printed in turn
        // until getCause returns null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String throwbleMsg = sw.toString();
        LogUtils.logInfo(SecurityConfig.sdkName,
                "uploadAvpSdkThrowables avpSdkVName : " + avpSdkVName + " ; avpSdkVCode : " + avpSdkVCode);
        LogUtils.logInfo(SecurityConfig.sdkName, "uploadAvpSdkThrowables throwbleMsg : " + throwbleMsg);
        ThrowableCache excepStore = ThrowableCache.getInstance();
        // The trace is stored before the network check, so with no network it waits in the cache
        // and is not sent by this call.
        excepStore.saveThrowable(throwbleMsg);

        boolean isNetwork = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
        if (!isNetwork)
            return;

        Map<Integer, String> unUploadThrowables = excepStore
                .loadUnuploadedThrowables();

        if (unUploadThrowables != null && unUploadThrowables.size() > 0) {
            // Each entry is posted on its own. A failure is logged and does not stop the remaining
            // entries, and only entries that got a non-empty response are deleted by key.
            for (Entry<Integer, String> entry : unUploadThrowables.entrySet()) {
                LogUtils.logInfo(SecurityConfig.sdkName, "uploadAvpSdkThrowables post entry "
                        + entry.toString());
                try {
                    ExcepCollectRequest request = new ExcepCollectRequest(
                            avpSdkVName, avpSdkVCode, entry.getValue());
                    String url = uploadUrl + request.buildHttpUrlParams();
                    String response = httpClient.post(url,
                            request.getPostBody());
                    LogUtils.logInfo(SecurityConfig.sdkName, " uploadAvpSdkThrowables response :  " + response);
                    if (!TextUtils.isEmpty(response)) {
                        excepStore.deleteThrowable(entry.getKey());
                    }
                } catch (Exception e) {
                    FileUtils.logThrowable(e);
                }
            }
        }
    }
}
