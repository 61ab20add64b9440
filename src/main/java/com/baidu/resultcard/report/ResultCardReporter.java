/*
 * Sends result-card SDK events to StatsManager and EntryReporter. Main-card events use
 * ResultCardContext.mainType and an entry name built from a per-package prefix plus install or
 * uninstall. Common-card events use ResultCardContext.commonType and either the caller's entry or
 * the package's common entry name. reportFailure wraps a status and message in JSON, and
 * reportNumber forwards a numeric value.
 */
package com.baidu.resultcard.report;

import android.content.Context;

import com.baidu.resultcard.ResultCardContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报结果卡SDK的统计事件
 */
public class ResultCardReporter {
    /**
     * 包名对应的常规入口名
     */
    public static final HashMap<String, String> commonEntries = new HashMap<String, String>();
    /**
     * 包名对应的主入口名前缀
     */
    private static final HashMap<String, String> mainEntries;

    static {
        // Used by the common reporters when the caller gives no entry; a package not listed here
        // yields null.
        commonEntries.put("com.daldato.dxbs", "common_battery_entry");
        commonEntries.put("com.daldato.optimizer.duplay", "common_booster_entry");
        commonEntries.put("com.estrongs.android.pop", "common_es_entry");
        commonEntries.put("cn.jingling.motu.photowonder", "common_motu_entry");
        commonEntries.put("com.duapps.antivirus", "common_antivirus_entry");
        commonEntries.put("com.duapps.cleaner", "common_cleaner_entry");
        // Main-entry prefixes exist for two packages; getMainEntry appends install or uninstall to
        // them.
        mainEntries = new HashMap<String, String>();
        mainEntries.put("com.daldato.dxbs", "main_battery_entry_");
        mainEntries.put("com.daldato.optimizer.duplay", "main_booster_entry_");
    }

    /**
     * 汇报显示事件
     */
    public static void reportShow(Context context, String pkgName, boolean isInstalled, boolean isCachedAd, String h5Url) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int mainType = ResultCardContext.mainType;
        statsManager.track("duresultcard_sdk_show", pkgName, mainType, isInstalled, isCachedAd);
        // With an H5 URL, the URL itself is reported as the entry in place of the main entry name.
        if (null != h5Url) {
            EntryReporter.reportMainShow(context, pkgName, mainType, h5Url);
        } else {
            EntryReporter.reportMainShow(context, pkgName, mainType, getMainEntry(pkgName, isInstalled));
        }
    }

    /**
     * 汇报点击事件
     */
    public static void reportClick(Context context, String pkgName, boolean isInstalled, boolean isCachedAd, String h5Url) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int mainType = ResultCardContext.mainType;
        statsManager.track("duresultcard_sdk_click", pkgName, mainType, isInstalled, isCachedAd);
        // The click reaches EntryReporter only when there is no H5 URL, while reportShow reports
        // in both cases.
        if (null == h5Url) {
            EntryReporter.reportMainClick(context, pkgName, mainType, getMainEntry(pkgName, isInstalled));
        }
    }

    /**
     * 汇报安装成功事件
     */
    public static void reportInstall(Context context, String pkgName) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int mainType = ResultCardContext.mainType;
        // The cast to String selects the track overload that takes a String as its last argument.
        statsManager.track("duresultcard_sdk_install", pkgName, mainType, (String) null);
        // The entry is built with isInstalled false, so for com.daldato.dxbs it is
        // main_battery_entry_uninstall.
        EntryReporter.reportInstall(context, pkgName, mainType, getMainEntry(pkgName, false));
    }

    /**
     * For example, com.daldato.optimizer.duplay with isInstalled true gives
     * main_booster_entry_install.
     */
    private static String getMainEntry(String pkgName, boolean isInstalled) {
        String entry = mainEntries.get(pkgName);
        if (isInstalled) {
            return entry + "install";
        } else {
            return entry + "uninstall";
        }
    }

    /**
     * 汇报显示事件
     */
    public static void reportShowCommon(Context context, String pkgName, boolean isInstalled, String entry, String h5Url) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int commonType = ResultCardContext.commonType;
        // The common variant passes h5Url to track, where the main variant passes isCachedAd.
        statsManager.track("duresultcard_sdk_show", pkgName, commonType, isInstalled, h5Url);
        // A caller-given entry wins; otherwise the package's commonEntries name is used, e.g.
        // com.duapps.cleaner gives common_cleaner_entry.
        if (null == entry) {
            EntryReporter.reportCommonShow(context, pkgName, commonType, commonEntries.get(pkgName));
        } else {
            EntryReporter.reportCommonShow(context, pkgName, commonType, entry);
        }
    }

    /**
     * 汇报点击事件
     */
    public static void reportClickCommon(Context context, String pkgName, boolean isInstalled, String entry, String h5Url) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int commonType = ResultCardContext.commonType;
        statsManager.track("duresultcard_sdk_click", pkgName, commonType, isInstalled, h5Url);
        if (null == entry) {
            EntryReporter.reportCommonClick(context, pkgName, commonType, commonEntries.get(pkgName));
        } else {
            EntryReporter.reportCommonClick(context, pkgName, commonType, entry);
        }
    }

    /**
     * 汇报安装成功事件
     */
    public static void reportInstallCommon(Context context, String pkgName, String entry, String h5Url) {
        //汇报到统计
        StatsManager statsManager = StatsManager.getInstance(context);
        int commonType = ResultCardContext.commonType;
        // Unlike reportInstall, the String argument here is the H5 URL rather than null.
        statsManager.track("duresultcard_sdk_install", pkgName, commonType, h5Url);
        if (null == entry) {
            EntryReporter.reportInstall(context, pkgName, commonType, commonEntries.get(pkgName));
        } else {
            EntryReporter.reportInstall(context, pkgName, commonType, entry);
        }
    }

    public static void reportFailure(Context context, int status, String msg) {
        // On JSONException the stack trace is printed and nothing is tracked.
        try {
            JSONObject jo = new JSONObject();
            jo.put("status", status);
            jo.put("msg", msg);
            StatsManager sm = StatsManager.getInstance(context);
            sm.track("r_c_k_f", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 汇报数字
     */
    public static void reportNumber(Context context, String odsName, String eventName, Number value) {
        // odsName and eventName pass straight through, with no card type or entry lookup.
        StatsManager statsManager = StatsManager.getInstance(context);
        statsManager.trackNumber(odsName, eventName, value);
    }
}
