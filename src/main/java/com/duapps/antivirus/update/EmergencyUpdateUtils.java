/*
 * Static helpers that answer questions about the emergency update by reading EmergencyManager's
 * data and DownloadManager's record for the data's URL. They also store in private
 * SharedPreferences whether the download button was ever clicked. The preferences are created
 * lazily by initPrefs, which each preference helper calls first. Every query returns false or null
 * when no emergency data exists.
 */
package com.duapps.antivirus.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.emergency.EmergencyManager;
import com.d.emergency.data.EmergencyData;
import com.d.emergency.download.DownloadInfo;
import com.d.emergency.download.FileUtils;
import com.d.emergency.manager.DownloadManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AppPackageUtils;

import java.io.File;

public class EmergencyUpdateUtils {
    private static SharedPreferences prefs = null;
    public static final String PLACEHOLDER_URL = null;

    /**
     * 应用自更新在软件内提示更新
     */
    public static boolean isEmergencyUpdateAvailable() {
        // True only when the data is marked available and its package is not installed. Missing
        // data gives false.
        boolean notInstalled = false;
        boolean available = false;
        EmergencyManager manager = EmergencyManager.getInstance();
        EmergencyData data = manager.getData();
        if (data != null) {
            available = data.isAvailable();
            notInstalled = !AppPackageUtils.isPackageInstalled(AntivirusApp.getInstance(), data.getPackageName());
        }
        return available && notInstalled;
    }

    /**
     * 应用自更新apk是否下载成功
     */
    public static boolean isUpdateDownloaded(boolean verifyFile) {
        // A download counts only when its recorded status is 200. With verifyFile, the file at
        // FileUtils.resolveFile's path must also exist.
        boolean downloaded = false;
        EmergencyManager manager = EmergencyManager.getInstance();
        EmergencyData data = manager.getData();
        if (data != null) {
            DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(data.getUrl());
            if (downloadInfo != null && downloadInfo.status == 200) {
                String filePath = FileUtils.resolveFile(downloadInfo.url, null);
                if (verifyFile) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        downloaded = true;
                    }
                } else {
                    downloaded = true;
                }
            }
        }
        return downloaded;
    }

    /**
     * Returns the package name from the data, not a URL, or null when there is no data.
     */
    public static String getEmergencyUpdateUrl() {
        EmergencyManager manager = EmergencyManager.getInstance();
        EmergencyData data = manager.getData();
        if (data != null) {
            return data.getPackageName();
        }
        return null;
    }

    /**
     * 应用自更新下载标识
     */
    public static void markUpdateClicked() {
        // The preferences field is static and may not exist yet, so it is created first.
        initPrefs(AntivirusApp.getInstance());
        prefs.edit().putBoolean("pref_emergency_update_btn_click", true).apply();
    }

    /**
     * 是否点击过应用自更新下载按钮
     */
    public static boolean wasUpdateClicked() {
        initPrefs(AntivirusApp.getInstance());
        return prefs.getBoolean("pref_emergency_update_btn_click", false);
    }

    /**
     * 判断应用自更新下载是否失败
     */
    public static boolean isDownloadFailed() {
        // Any status other than 190, 192 or 200 counts as failed. No data or no download record
        // gives false.
        boolean downloadFailed = false;
        EmergencyManager manager = EmergencyManager.getInstance();
        EmergencyData data = manager.getData();
        if (data != null) {
            DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(data.getUrl());
            if (downloadInfo != null) {
                int status = downloadInfo.status;
                if (status != 192 && status != 190 && status != 200) {
                    downloadFailed = true;
                }
            }
        }
        return downloadFailed;
    }

    /**
     * Always uses the application instance rather than the passed context. The first call creates
     * the preferences file, and later calls reuse it.
     */
    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = AntivirusApp.getInstance().getSharedPreferences("emergency_update_new", Context.MODE_PRIVATE);
        }
    }
}
