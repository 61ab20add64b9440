/*
 * Static helpers for the antivirus scanner that list installed apps and APK files on storage,
 * decide which packages may be scanned, count unresolved threats, and encode category groups as
 * comma- and semicolon-separated text. isScannableApp and isOtherApp both read the trust list
 * through getIgnoredPackages, which queries AntivirusDatabase on every call. needsRescan combines
 * a threat's level, the remote clean switch and WhiteListDatabase's digest check. Scan results and
 * user actions become JSON events for StatsReporter, with buildThreatJson supplying one entry per
 * package to reportOverseaScan.
 */
package com.duapps.antivirus.security.antivirus.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.daldato.library.notify.util.DigestUtils;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.StorageUtils;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppScanUtils {

    private static HashMap<String, String> labelCache = new HashMap<>();
    private static AtomicBoolean busy = new AtomicBoolean(false);

    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * Returns null, not an empty string, for a null or empty list; otherwise each part gets a
     * trailing comma and the last one is cut off, e.g. ["a","b"] gives "a,b". A null element is
     * appended as the text "null".
     */
    public static String joinWithComma(List<String> parts) {
        if (null == parts || 0 == parts.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part).append(",");
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    /**
     * Null or empty input gives null, as in splitComma; otherwise a mutable copy of the parts.
     * String.split drops trailing empty strings, so "a,b," gives [a, b] but ",a" gives ["", a].
     */
    public static List<String> splitToList(String joinedString) {
        String[] array = splitComma(joinedString);
        return null == array ? null : new ArrayList<String>(Arrays.asList(array));
    }

    /**
     * Maps each scannable app's APK path to its package. Apps with the same path overwrite one
     * another, so the last one wins.
     */
    public static android.support.v4.util.ArrayMap<String, String> getAppLabelToPackage(Context context) {
        android.support.v4.util.ArrayMap<String, String> map = new android.support.v4.util.ArrayMap<String, String>();
        List<AppInfo> apps = AppManager.getInstalledApps();
        for (AppInfo app : apps) {
            if (!hasPackageInfo(app)) {
                continue;
            }
            // System apps are skipped outright, so a path reaches the map only for a non-system
            // app that also passes isScannableApp: known to AppManager, not trusted and not this
            // app.
            if (!app.isSystemApp()) {
                String pkg = app.getPackageInfo().packageName;
                if (isScannableApp(context, pkg)) {
                    map.put(app.getSourceDir(), pkg);
                } else {
                    continue;
                }
            }
        }
        return map;
    }

    /**
     * Collects display labels, not package names, of non-system apps; entries without package
     * info, one hard-coded package and null or empty labels are left out, while duplicate labels
     * are kept.
     */
    public static List<String> getNonSystemPackageNames() {
        List<String> names = new ArrayList<String>();
        List<AppInfo> apps = AppManager.getInstalledApps();
        for (AppInfo app : apps) {
            if (!hasPackageInfo(app)) {
                continue;
            }
            if (!app.isSystemApp()) {
                if (!"com.duapps.antivirus".equals(app.packageName)) {
                    String label = app.getLabel();
                    if (null != label && label.length() > 0) {
                        names.add(label);
                    }
                }
            }
        }
        return names;
    }

    /**
     * Compares pkg with the values of getKnownPackageNames, which are APK source paths, skipping
     * null entries; the list is rebuilt and scanned linearly on each call.
     */
    public static boolean containsPackage(String pkg) {
        List<String> pns = getKnownPackageNames();
        for (String packageName : pns) {
            if (null != packageName && packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null volume list gives an empty list rather than null; each volume is searched recursively
     * by collectApkFiles.
     */
    public static List<String> getApkPaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        String[] storages = StorageUtils.getStorageVolumePaths(context);
        if (storages != null) {
            for (String storage : storages) {
                collectApkFiles(new File(storage), paths, 0);
            }
        }
        return paths;
    }

    /**
     * Holds each known app's source directory, in the order AppManager returns them.
     */
    public static List<String> getKnownPackageNames() {
        List<String> pns = new ArrayList<String>();
        List<AppInfo> apps = AppManager.getKnownApps();
        for (AppInfo app : apps) {
            pns.add(app.getSourceDir());
        }
        return pns;
    }

    /**
     * Depth-first walk; listFiles returns null for unreadable paths, which ends that branch. The
     * root call has depth 0 and lists its direct children, and a call at depth 128 still lists its
     * files but enters no further directory, so files up to 129 levels below a volume root are
     * found and linked directory cycles cannot recurse forever. The ".apk" test is case-sensitive.
     */
    private static void collectApkFiles(File dir, ArrayList<String> paths, int depth) {
        File[] contents = dir.listFiles();
        if (null != contents) {
            for (File file : contents) {
                if (file.isDirectory()) {
                    if (depth < 128)
                        collectApkFiles(file, paths, depth + 1);
                } else if (file.getAbsolutePath().endsWith(".apk")) {
                    Logger.logDebug("AcsUtils", "Path: " + file.getPath());
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    public static String[] splitComma(String joinedString) {
        return TextUtils.isEmpty(joinedString) ? null : joinedString.split(",");
    }

    /**
     * Turns "Fraud,Privacy;Spread" into [[Fraud, Privacy], [Spread]], keeping only exact names
     * from getThreatCategories; null or empty input gives null. A group with only unknown names
     * stays as an empty list, but an empty group, such as the middle of "a;;b", is dropped because
     * splitComma returns null for it.
     */
    public static List<List<String>> parseCategoryGroups(String joinedString) {
        List<List<String>> res = null;
        if (!TextUtils.isEmpty(joinedString)) {
            String[] groups = joinedString.split(";");
            res = new ArrayList<List<String>>(groups.length);
            List<String> categories = getThreatCategories();
            for (String group : groups) {
                String[] cls = splitComma(group);
                if (cls != null) {
                    List<String> linked = new ArrayList<String>();
                    for (String cl : cls) {
                        if (categories.contains(cl)) {
                            linked.add(cl);
                        }
                    }
                    res.add(linked);
                }
            }
        }
        return res;
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<String> getThreatCategories() {
        String[] categories = new String[]{"Expense", "Fraud", "Payment", "Privacy", "Remote",
                "Rogue", "Spread", "System"};
        return Arrays.asList(categories);
    }

    /**
     * Joins each group's elements with commas and the groups with semicolons, e.g. [[Fraud,
     * Privacy], [Spread]] gives "Fraud,Privacy;Spread"; an empty group leaves an empty segment, so
     * [[], [Spread]] gives ";Spread". Null or empty input gives null.
     */
    public static String joinGroups(Collection<? extends Collection<String>> categoryGroups, List<String> categories) {
        if (null == categoryGroups || 0 == categoryGroups.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Collection<String> cg : categoryGroups) {
            sb.append(TextUtils.join(",", cg.toArray())).append(";");
        }
        return sb.substring(0, sb.length() > 0 ? sb.length() - 1 : 0);
    }

    /**
     * Gives the same text as joinGroups for the same groups.
     */
    public static String joinGroupsSimple(Collection<? extends Collection<String>> categoryGroups) {
        if (null == categoryGroups || 0 == categoryGroups.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Collection<String> cg : categoryGroups) {
            sb.append(TextUtils.join(",", cg.toArray())).append(";");
        }
        return sb.substring(0, sb.length() > 0 ? sb.length() - 1 : 0);
    }

    /**
     * Grades 4, 3 and 2 map to the malware, high-risk and low-risk strings; any other value,
     * including level 1 that countRemainingThreats and needsRescan skip, throws, so callers must
     * filter first.
     */
    public static String getGradeLabel(Context context, int grade) {
        if (4 == grade) {
            return context.getString(R.string.antivirus_malware);
        } else if (3 == grade) {
            return context.getString(R.string.antivirus_high_risk);
        } else if (2 == grade) {
            return context.getString(R.string.antivirus_low_risk);
        } else {
            throw new IllegalArgumentException("the parameter grade " + grade + " should be one of Scanner.LEVEL_MALICIOUS, " +
                    "Scanner.LEVEL_HIGH_RISK,Scanner.LEVEL_LOW_RISK");
        }
    }

    /**
     * A fresh set is built on each call, and a null trust list gives an empty set, never null.
     */
    public static Set<String> getIgnoredPackages(Context context) {
        List<TrustEntry> entries = AntivirusDatabase.getInstance(context).getTrustList();
        Set<String> pkgs = new HashSet<String>();
        if (entries != null) {
            for (TrustEntry entry : entries) {
                pkgs.add(entry.getPackageName());
            }
        }
        return pkgs;
    }

    /**
     * Type 1 rows count when they name a package, their level is not 1 and the package is not
     * trusted; type 2 rows count when they have a path, their level is not 1 and the file still
     * exists, and other types are ignored. A type 2 row whose file is gone is deleted from the
     * database, so three level 3 file rows with one file deleted return 2 and remove that row.
     */
    public static int countRemainingThreats(Context context, int modeFilter) {
        int sum = 0;
        Set<String> pkgs = getIgnoredPackages(context);
        List<ScanResultItem> items = AntivirusDatabase.getInstance(context).getScanResults(modeFilter);
        for (ScanResultItem item : items) {
            if (1 == item.getType()) {
                String pkg = item.getPackageName();
                if (!TextUtils.isEmpty(pkg) &&
                        1 != item.getLevel() && !pkgs.contains(pkg)) {
                    sum++;
                }
            } else if (2 == item.getType()) {
                String filePath = item.getPath();
                if (!TextUtils.isEmpty(filePath) && 1 != item.getLevel()) {
                    if (new File(filePath).exists()) {
                        sum++;
                    } else {
                        AntivirusDatabase.getInstance(context).removeScanResultByPath(filePath);
                    }
                }
            }
        }
        return sum;
    }

    /**
     * True only for system apps that were updated, not for every system app; isScannableApp uses
     * it to admit such apps.
     */
    public static boolean isSystemApp(AppInfo appInfo) {
        try {
            // Checks the updated-system-app bit. Any failure while reading the package info gives
            // false.
            return (appInfo.getPackageInfo().applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                    == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * After rejecting empty names, this app's own package and trusted packages, the package must
     * be known to AppManager and be either a non-system app or an updated system app.
     */
    public static boolean isScannableApp(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg) || context.getPackageName().equals(pkg)) {
            return false;
        }
        if (getIgnoredPackages(context).contains(pkg)) {
            return false;
        }
        AppInfo appInfo = AppManager.getInstance().getApp(pkg);

        return (appInfo != null) && (!appInfo.systemApp || isSystemApp(appInfo));
    }

    /**
     * Unlike isScannableApp, an empty or null name returns true and the package need not be
     * installed; only this app's own package and trusted packages give false.
     */
    public static boolean isOtherApp(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return true;
        }
        if (context.getPackageName().equals(pkg)) {
            return false;
        }
        if (getIgnoredPackages(context).contains(pkg)) {
            return false;
        }
        return true;
    }

    /**
     * Level 1 never needs a rescan and level 2 only when isCleanAllowed is on. Otherwise
     * detectMethod 1 digests the installed APK, so app must be non-null then, and any other value
     * digests the threat's file; String.valueOf turns a null APK digest into the text "null". A
     * package and digest pair found in WhiteListDatabase returns false.
     */
    public static boolean needsRescan(Context context, ScanResultItem threat,
                                      AppInfo app, int detectMethod) {
        int grade = threat.getLevel();
        if (1 == grade || (2 == grade && !isCleanAllowed())) {
            return false;
        }
        String hash;
        if (1 == detectMethod) {
            hash = String.valueOf(DigestUtils.getFileMd5(app.getSourceDir()));
        } else {
            hash = DigestUtils.getFileMd5(threat.getPath());
        }
        return !WhiteListDatabase.getInstance().isWhiteListed(threat.getPackageName(), hash);
    }

    /**
     * Only type 1 results whose app is installed with package info produce JSON; all others give
     * null, which the caller skips. A JSONException leaves the object partly filled, and it is
     * still returned.
     */
    private static JSONObject buildThreatJson(Context context, AppScanResultItem item) {
        JSONObject threatJson = null;
        if (1 == item.getType()) {
            String pkg = item.getPackageName();
            AppInfo p = AppManager.getInstance().getApp(pkg);
            if (null != p && null != p.getPackageInfo()) {
                try {
                    threatJson = new JSONObject();
                    threatJson.put("md5", DigestUtils.getFileMd5(p.getSourceDir()));
                    threatJson.put("risk", String.valueOf(item.getLevel()));
                    JSONArray jsonArray = new JSONArray();
                    if (null != item.getThreatInfos()) {
                        for (ThreatInfo info : item.getThreatInfos()) {
                            jsonArray.put(info.getName());
                        }
                    }
                    threatJson.put("av_sfr", jsonArray);
                    threatJson.put("vc", null != p.getPackageInfo() ? p.getPackageInfo().versionCode : 0);
                } catch (JSONException e) {
                }
            }
        }
        return threatJson;
    }

    /**
     * Entries are keyed by package, so a later item for the same package replaces an earlier one.
     * Null or empty input sends nothing, but a list whose items all drop out still sends an empty
     * object; monitor only picks the event name.
     */
    public static void reportOverseaScan(Context context, List<AppScanResultItem> items, boolean monitor) {
        JSONObject dumps = new JSONObject();
        if (null != items && !items.isEmpty()) {
            for (AppScanResultItem item : items) {
                JSONObject dj = buildThreatJson(context, item);
                if (null != dj) {
                    String pkg = item.getPackageName();
                    if (!TextUtils.isEmpty(pkg)) {
                        try {
                            dumps.put(pkg, dj);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            if (monitor) {
                StatsReporter.getInstance(context).reportJsonWithType("avscan_oversea_monitor", dumps, 2);
            } else {
                StatsReporter.getInstance(context).reportJsonWithType("avscan_oversea", dumps, 2);
            }
        }
    }

    /**
     * Empty or null packages send nothing; the report methods below follow the same pattern with
     * their own field and event names.
     */
    public static void reportUninstallOk(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pkg", pkg);
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(context).reportJson("av_un_ok", jsonObject);
        }
    }

    public static void reportBlacklistDetail(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("show_blacklist_detail_pkg", pkg);
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(context).reportJson("show_blacklist_detail_pkg_key", jsonObject);
        }
    }

    public static void reportBlacklistShown(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("show_blacklist_pkg", pkg);
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(context).reportJson("show_blacklist_pkg_key", jsonObject);
        }
    }

    /**
     * A null from is passed to JSONObject.put, which removes that key instead of failing.
     */
    public static void reportBlacklistUninstallClick(String from, Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("acs_blacklist_uninstall_btn", pkg);
                jsonObject.put("from", from);
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(context).reportJson("acs_blacklist_uninstall_btn_key", jsonObject);
        }
    }

    public static void reportBlacklistRemoveOk(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("acs_bl_rm_ok", pkg);
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(context).reportJson("acs_bl_rm_key", jsonObject);
        }
    }

    public static void buildShowEvent(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("show", pkg);
            } catch (JSONException e) {
            }
        }
    }

    public static void buildClickEvent(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("click", pkg);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Guard used by the app loops above before reading package fields.
     */
    public static boolean hasPackageInfo(AppInfo app) {
        return app != null && app.getPackageInfo() != null;
    }

    /**
     * Remote switch that lets needsRescan consider level 2 threats.
     */
    public static boolean isCleanAllowed() {
        return AppPreferences.isRemoteFeatureEnabled();
    }
}
