/*
 * Persists antivirus state in the private SharedPreferences file "antivirus": log-scan and SD-card
 * times, cleaned-file counts, whether viruses and risks were cleaned, and a user whitelist of
 * packages kept as one comma-separated string. One instance is created on the first getInstance
 * call, and every write goes through apply, so it is saved asynchronously. The whitelist methods
 * are synchronized so that the read-modify-write in add or remove does not interleave with another
 * whitelist call on this instance.
 */
package com.duapps.antivirus.security.antivirus.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 防毒模块的SharedPreferences
 */
public class AntivirusPreferences {

    private static final String KEY_LOG_SCAN_LAST_TIME = "key_antivirus_logscan_last_time";
    private static final String KEY_SDCARD_LAST_TIME = "key_antivirus_sdcard_last_time";
    private static final String KEY_SDCARD_CLEAN_COUNT = "key_antivirus_sdcard_clean_count";
    private static final String KEY_VIRUS_CLEAN_COUNT = "key_antivirus_virus_clean_count";
    private static final String KEY_IS_CLEAN_VIRUSES = "is_clean_virus";
    private static final String KEY_IS_CLEAN_RISK = "is_clean_risk";
    private static final String KEY_WHITE_LIST = "key_antivirus_white_list";


    private SharedPreferences prefs = null;

    private static AntivirusPreferences sInstance = null;
    private static AtomicBoolean initFlag = new AtomicBoolean(false);

    private AntivirusPreferences(Context context) {
        prefs = context.getSharedPreferences("antivirus", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used to open the preferences; later calls ignore their
     * argument.
     */
    public static AntivirusPreferences getInstance(Context context) {
        if (null == sInstance) {
            synchronized (AntivirusPreferences.class) {
                if (null == sInstance) {
                    sInstance = new AntivirusPreferences(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 上次扫描输出日志的时间
     */
    public long getLogScanLastTime() {
        // Returns 0 when never written; the counts below also default to 0 and the flags to false.
        return prefs.getLong(KEY_LOG_SCAN_LAST_TIME, 0);
    }

    /**
     * 设置上次扫描输出日志的时间
     */
    public void setLogScanLastTime(long time) {
        prefs.edit().putLong(KEY_LOG_SCAN_LAST_TIME, time).apply();
    }

    /**
     * 设置上次sdcard清理的时间
     */
    public void setSdcardLastTime(long t) {
        prefs.edit().putLong(KEY_SDCARD_LAST_TIME, t).apply();
    }

    /**
     * @return sdcard清理的文件数
     */
    public int getSdcardCleanCount() {
        return prefs.getInt(KEY_SDCARD_CLEAN_COUNT, 0);
    }

    /**
     * 设置sdcard清理的文件数
     */
    public void setSdcardCleanCount(int count) {
        prefs.edit().putInt(KEY_SDCARD_CLEAN_COUNT, count).apply();
    }

    /**
     * @return 病毒清理的文件数
     */
    public int getVirusCleanCount() {
        return prefs.getInt(KEY_VIRUS_CLEAN_COUNT, 0);
    }

    /**
     * 设置病毒清理的文件数
     */
    public void setVirusCleanCount(int i) {
        prefs.edit().putInt(KEY_VIRUS_CLEAN_COUNT, i).apply();
    }

    /**
     * 表明病毒是否已清理
     *
     */
    public boolean isCleanVirus() {
        return prefs.getBoolean(KEY_IS_CLEAN_VIRUSES, false);
    }
    
    /**
     * 设置病毒是否已清理
     */
    public void setCleanVirus(boolean isClean) {
        prefs.edit().putBoolean(KEY_IS_CLEAN_VIRUSES, isClean).apply();
    }
    
    /**
     * 表明风险是否已修复
     */
    public boolean isCleanRisk() {
        return prefs.getBoolean(KEY_IS_CLEAN_RISK, false);
    }

    /**
     * 设置风险是否已修复
     *
     */
    public void setCleanRisk(boolean isClean) {
        prefs.edit().putBoolean(KEY_IS_CLEAN_RISK, isClean).apply();
    }

    /**
     * 获取用户白名单
     */
    public synchronized String getWhiteList() {
        return prefs.getString(KEY_WHITE_LIST, "");
    }

    /**
     * 增加APP到白名单
     */
    public synchronized void addWhiteList(String packageName) {
        // Appends without checking for an existing entry, so adding "a" twice stores "a,a", and
        // removeWhiteList then drops only one copy.
        String whitelist = getWhiteList();
        if (TextUtils.isEmpty(whitelist)) {
            whitelist += packageName;
        } else {
            whitelist += "," + packageName;
        }
        prefs.edit().putString(KEY_WHITE_LIST, whitelist).apply();
    }

    /**
     * 移除白名单APP
     */
    public synchronized void removeWhiteList(String packageName) {
        // Splits the stored string, removes the first entry equal to packageName and joins the
        // rest with commas, e.g. "a,b,c" minus "b" gives "a,c". An empty stored string writes
        // nothing, a name not present rewrites the same list, and removing the last entry stores
        // the empty string.
        String whitelist = getWhiteList();
        if (!TextUtils.isEmpty(whitelist)) {
            List<String> list = new ArrayList<String>();
            String[] items = whitelist.split(",");
            list.addAll(Arrays.asList(items));

            if (list.contains(packageName)) {
                list.remove(packageName);
            }
            String result;
            if (list.size() == 0) {
                result = "";
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i=0;i<list.size();i++) {
                    if (0 == i) {
                        builder.append(list.get(i));
                    } else {
                        builder.append("," + list.get(i));
                    }
                }
                result = builder.toString();
            }
            prefs.edit().putString(KEY_WHITE_LIST, result).apply();
        }
    }

}
