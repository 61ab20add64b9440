/*
 * Keeps the antivirus module's trust list and saved scan results in one SQLite database, opened
 * lazily through DatabaseOpenHelper and shared through a process-wide singleton. Trust rows are
 * keyed by package name; scan result rows are keyed by package name for type 1 and by file path
 * for type 2. Both save methods try an update first and insert only when no row changed, so a
 * matching row is rewritten rather than duplicated. Each successful save or delete then notifies
 * the registered DatabaseListeners on the calling thread. Reads rebuild result items from stored
 * strings, fill threat details from VirusLibrary and derive the malicious flag from the level.
 */
package com.duapps.antivirus.security.antivirus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 杀毒模块数据库类，包括扫描结果，信任列表
 *
 */
public class AntivirusDatabase {
    /**
     * File name handed to SQLiteOpenHelper by DatabaseOpenHelper's constructor; package-private so
     * that class can read it.
     */
    String databaseName = "antivirus.db";
    /**
     * Raising this makes SQLiteOpenHelper call DatabaseOpenHelper.onUpgrade, which is empty, so no
     * table would change.
     */
    int databaseVersion = 1;
    /**
     * Always the application context, because the private constructor is only called from
     * getInstance.
     */
    private Context context;

    /**
     * Opened on the first getDatabase call and then reused for the life of the instance.
     */
    private SQLiteDatabase database;

    private static AntivirusDatabase instance;//AntivirusDatabase实例
    /**
     * Maps levels 0 to 4 to the names stored in trust_table.securityLevel; setTrustLevel looks up
     * a name, getTrustList searches the values to get the number back.
     */
    private static ArrayMap<Integer, String> levelNames//风险等级
            = new ArrayMap<>();

    static {
        levelNames.put(0, "UNKNOWN");
        levelNames.put(1, "SAFE");
        levelNames.put(2, "LOW_RISK");
        levelNames.put(3, "HIGH_RISK");
        levelNames.put(4, "MALICIOUS");
    }

    /**
     * 杀毒模块数据库初始化
     * @param context
     */
    private AntivirusDatabase(Context context) {
        this.context = context;
    }

    /**
     * 获取数据库操作对象
     *
     * @return
     */
    private SQLiteDatabase getDatabase() {
        // Locks on this so two threads arriving together cannot both open a helper; the first
        // opens the writable database, later callers get the cached one.
        synchronized (this) {
            if (database == null) {
                database = new DatabaseOpenHelper(this, context).getWritableDatabase();
            }
            return database;
        }
    }

    /**
     * Creates the single instance under the class lock; storing the application context keeps it
     * independent of whichever component calls first.
     */
    public static AntivirusDatabase getInstance(Context context) {
        synchronized (AntivirusDatabase.class) {
            if (instance == null) {
                instance = new AntivirusDatabase(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 处理字符串
     *
     * @param list 字符串
     * @return 字符串处理结果（list）
     */
    public static List<String> parseList(String list){
        // Returns null, not an empty list, for null or empty input, so callers must check.
        List<String> ret = null;
        if (!TextUtils.isEmpty(list)) {
            // Removes every '[' and ']' anywhere in the string, e.g. "[a,b]" becomes "a,b", before
            // AppScanUtils.splitToList splits it.
            list = list.replaceAll("\\[", "");
            list = list.replaceAll("\\]", "");
            ret = AppScanUtils.splitToList(list);
        }
        return ret;
    }

    /**
     * 设置信任
     *
     * @param appName     应用名
     * @param pkgname     包名
     * @param level       风险等级
     * @return 信任设置结果
     */
    public boolean setTrustLevel(String appName, String pkgname, int level) {
        boolean saved = false;
        long id = 0;
        // Both names must be non-empty; otherwise nothing is written and false is returned.
        if (!TextUtils.isEmpty(pkgname) && !TextUtils.isEmpty(appName)) {
            try {
                ContentValues values = new ContentValues();
                values.put("appname", appName);
                values.put("pkgname", pkgname);
                // A level outside 0 to 4 has no entry, so the stored name is null and getTrustList
                // later reads that row back with level 0.
                values.put("securityLevel", levelNames.get(level));
                // trust_table has no unique constraint on pkgname, so this update-first order is
                // what keeps one row per package; update returns the number of rows changed and
                // only 0 leads to an insert.
                id = getDatabase().update("trust_table", values, "pkgname=?", new String[]{pkgname});
                if (id <= 0) {
                    // insert returns the new row id, or -1 on failure, so id > 0 below means a row
                    // was written by either call.
                    id = getDatabase().insert("trust_table", null, values);
                }
            } catch (Exception e) {

            }
            // An exception leaves id at 0, so a failed save returns false and no listener hears of
            // it.
            if (id > 0) {
                notifyTrustAdded(pkgname);
            }
            saved = id > 0;
        }
        return saved;
    }

    /**
     * 解除信任
     *
     * @param pkgname 包名
     * @return 是否解除信任成功
     */
    public boolean removeTrust(String pkgname) {
        boolean result = false;
        if (!TextUtils.isEmpty(pkgname)) {
            // Deletes every row for the package; listeners are told only when at least one row
            // went away.
            int count = getDatabase().delete("trust_table", "pkgname=?", new String[]{pkgname});
            if (count > 0) {
                notifyTrustRemoved(pkgname);
            }
            result = count > 0;
        }
        return result;
    }

    /**
     * 获取获取信任列表
     *
     * @return List<TrustEntry>信任列表
     */
    public List<TrustEntry> getTrustList() {
        // Never returns null; an exception stops reading and the entries collected so far are
        // returned.
        List<TrustEntry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"appname", "pkgname", "securityLevel"};
            cursor = getDatabase().query("trust_table", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                TrustEntry entry = new TrustEntry();
                entry.setAppName(cursor.getString(0));
                entry.setPackageName(cursor.getString(1));
                String slevel = cursor.getString(2);
                if (!TextUtils.isEmpty(slevel)) {
                    // Reverse lookup by linear search of levelNames; an empty or unknown name
                    // leaves the entry's level at its default 0.
                    for (Map.Entry<Integer, String> e : levelNames.entrySet()) {
                        if (e.getValue().equals(slevel)) {
                            entry.setSecurityLevel(e.getKey());
                            break;
                        }
                    }
                }
                list.add(entry);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取信任列表数量
     *
     * @return 信任列表数量
     */
    public int getTrustCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts rows by running a full query and reading the cursor's row count; returns 0 if
            // the query fails.
            cursor = getDatabase().query("trust_table", new String[]{"pkgname"}, null, null, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 从数据库中通过路径移除扫描结果
     *
     * @param path 路径
     * @return 是否移除成功
     */
    public boolean removeScanResultByPath(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            // Path-keyed removal is reported with type 2 and the package variant below with type
            // 1, the same keys saveScanResult matches on.
            int count = getDatabase().delete("scan_result_table", "path=?", new String[]{path});
            if (count > 0) {
                notifyResultRemoved(path, 2);
            }
            result = count > 0;
        }
        return result;
    }

    /**
     * 从数据库中通过包名移除扫描结果
     * @param packageName 包名
     * @return 是否移除成功
     */
    public boolean removeScanResultByPackage(String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            // Deletes every row with this package name, whatever its type.
            int count = getDatabase().delete("scan_result_table", "packagename=?", new String[]{packageName});
            if (count > 0) {
                notifyResultRemoved(packageName, 1);
            }
            result = count > 0;
        }
        return result;
    }

    /**
     * 保存扫描结果
     * @param packageName 包名
     * @param type        类型
     * @param result      结果
     * @param risk        风险
     * @return 保存结果
     */
    public boolean saveScanResult(String packageName, int type, ScanResultItem result, List<String> risk) {
        boolean saved = false;
        long id = 0;
        // Only type 1 (matched by package name) and type 2 (matched by path) are saved; any other
        // type returns false without touching the database.
        if (type == 1 || type == 2) {
            ContentValues values = new ContentValues();
            values.put("packagename", packageName);
            values.put("type", type);
            values.put("path", result.getPath());
            // With no threat infos, risk, privacy and virus_name are left out of the values, so an
            // update keeps the row's earlier values in those columns.
            if (result.getThreatInfos() != null) {
                List<ThreatInfo> infos = result.getThreatInfos();
                if (infos != null && infos.size() > 0) {
                    List<List<String>> riskValues = new ArrayList<List<String>>();
                    List<List<String>> privacyValues = new ArrayList<List<String>>();
                    List<String> virusValues = new ArrayList<String>();
                    // Each ThreatInfo adds its key list as one risk group and its tag list as one
                    // privacy group; its name goes through parseList and every resulting entry
                    // joins one flat list.
                    for (int i = 0; i < infos.size(); i++) {
                        ThreatInfo info = infos.get(i);

                        if (info.getKeys() != null) {
                            riskValues.add(info.getKeys());
                        }

                        if (info.getTags() != null) {
                            privacyValues.add(info.getTags());
                        }
                        if (info.getName() != null) {
                            List<String> vnames = parseList(info.getName());
                            if (vnames != null) {
                                virusValues.addAll(vnames);
                            }
                        }
                    }
                    // The caller's extra risk list is combined with the per-threat groups by
                    // AppScanUtils.joinGroups.
                    values.put("risk", AppScanUtils.joinGroups(riskValues, risk));
                    values.put("privacy", AppScanUtils.joinGroupsSimple(privacyValues));
                    values.put("virus_name", AppScanUtils.joinWithComma(virusValues));
                }
            }
            // Stored as the text of the number, e.g. level 4 becomes "4"; both readers turn it
            // back with Integer.parseInt.
            values.put("securitylevel", String.valueOf(result.getLevel()));
            // The UNIQUE path constraint in DatabaseOpenHelper also makes the insert below replace
            // any existing row with the same path, whichever type it is.
            if (type == 1) {
                id = getDatabase().update("scan_result_table", values, "packagename=?", new String[]{packageName});
            } else {
                id = getDatabase().update("scan_result_table", values, "path=?", new String[]{result.getPath()});
            }
            if (id <= 0) {
                id = getDatabase().insert("scan_result_table", null, values);
            }
            if (id > 0) {
                // Listeners get the same key the row was matched on: the package name for type 1,
                // the path for type 2.
                notifyResultAdded(type == 1 ? packageName : result.getPath(), type);
            }
            saved = id > 0;
        }
        return saved;
    }

    /**
     * 获取扫描结果
     * @param type  结果类型
     * @return 扫描结果
     */
    public List<ScanResultItem> getScanResults(int type) {
        // Returns every row of the given type; an exception stops reading and the items collected
        // so far are returned.
        List<ScanResultItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"type", "packagename", "path", "virus_name", "risk", "privacy", "securitylevel"};
            cursor = getDatabase().query("scan_result_table", columns, "type=?", new String[]{String.valueOf(type)}, null, null, null);
            while (cursor.moveToNext()) {
                AppScanResultItem item = new AppScanResultItem();
                item.setType(cursor.getInt(0));
                item.setPackageName(cursor.getString(1));
                item.setPath(cursor.getString(2));
                String slevel = cursor.getString(6);
                if (!TextUtils.isEmpty(slevel)) {
                    item.setLevel(Integer.parseInt(slevel));
                }
                List<ThreatInfo> infoList = new ArrayList<>();
                // Each stored virus name becomes one ThreatInfo, and the list returned by
                // VirusLibrary.getThreatInfoDetail becomes the item's threat list.
                List<String> vnames = AppScanUtils.splitToList(cursor.getString(3));
                if (vnames != null) {
                    for (String vname : vnames) {
                        ThreatInfo info = new ThreatInfo();
                        info.setName(vname);
                        infoList.add(info);
                    }
                    infoList = VirusLibrary.getInstance(context).getThreatInfoDetail(infoList);
                    item.setThreatInfos(infoList);
                }
                //解析风险信息
                List<List<String>> groups = AppScanUtils.parseCategoryGroups(cursor.getString(4));
                if (!item.getThreatInfos().isEmpty() && !groups.isEmpty()) {
                    int count = Math.min(item.getThreatInfos().size(), groups.size());
                    for (int i = 0; i < count; i++) {
                        item.getThreatInfos().get(i).setKeys(groups.get(i));
                    }
                }
                AppInfo appInfo = AppManager.getInstance().getAppInfo(item.getPackageName());
                // The saved level is overwritten with 1 (SAFE in levelNames) when AppManager has
                // no AppInfo for the package or needsRescan returns false; only the other rows
                // keep their saved level.
                if (appInfo == null || !AppScanUtils.needsRescan(context, item, appInfo, 1)) {
                    item.setLevel(1);
                }
                // Runs after the level override so the malicious flag follows the final level.
                updateItemFlag(item);
                list.add(item);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 通过包名从数据库中获取扫描结果
     * @param packageName 包名
     * @return 扫描结果
     */
    public ScanResultItem getScanResultByPackage(String packageName) {
        // Reads only the first matching row and returns null when there is none; unlike
        // getScanResults it keeps the saved level without any AppInfo check.
        AppScanResultItem item = null;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"type", "packagename", "path", "virus_name", "risk", "privacy", "securitylevel"};
            cursor = getDatabase().query("scan_result_table", columns, "packagename=?", new String[]{packageName}, null, null, null);
            if (cursor.moveToNext()) {
                item = new AppScanResultItem();
                item.setType(cursor.getInt(0));
                item.setPackageName(cursor.getString(1));
                item.setPath(cursor.getString(2));
                String slevel = cursor.getString(6);
                if (!TextUtils.isEmpty(slevel)) {
                    item.setLevel(Integer.parseInt(slevel));
                }
                List<ThreatInfo> infoList = new ArrayList<>();
                List<String> vnames = AppScanUtils.splitToList(cursor.getString(3));
                if (vnames != null) {
                    for (String vname : vnames) {
                        ThreatInfo info = new ThreatInfo();
                        info.setName(vname);
                        infoList.add(info);
                    }
                    infoList = VirusLibrary.getInstance(context).getThreatInfoDetail(infoList);
                    item.setThreatInfos(infoList);
                }
                //解析风险信息
                List<List<String>> groups = AppScanUtils.parseCategoryGroups(cursor.getString(4));
                if (!item.getThreatInfos().isEmpty() && groups != null && !groups.isEmpty()) {
                    int count = Math.min(item.getThreatInfos().size(), groups.size());
                    for (int i = 0; i < count; i++) {
                        item.getThreatInfos().get(i).setKeys(groups.get(i));
                    }
                }
                // Same rule as updateItemFlag: only level 4 counts as malicious.
                item.setMalicious(item.getLevel() == 4);
            }
        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Guarded by its own monitor; adds, removes and notifications all lock it, so listeners run
     * while it is held, on the thread that changed the database.
     */
    private final ArrayList<DatabaseListener> listeners = new ArrayList<>();

    /**
     * 添加DatabaseListener监听器
     * @param listener DatabaseListener监听器
     */
    public void addListener(DatabaseListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                boolean registered = false;
                // Registration is by identity (==), so the same object is never added twice, while
                // two distinct but equal listeners both are; null entries met here are dropped.
                for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                    DatabaseListener l = it.next();
                    if (l == null) {
                        it.remove();
                    } else if (l == listener) {
                        registered = true;
                    }
                }
                if (!registered) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 通过DatabaseListener移除监听器
     * @param listener 监听器
     */
    public void removeListener(DatabaseListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removes every occurrence of this exact object; a listener that was never added
                // is ignored.
                for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                    DatabaseListener l = it.next();
                    if (l == null || l == listener) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * 提醒数据库信任列表有所增加
     * @param pkgname 包名
     */
    private void notifyTrustAdded(String pkgname) {
        synchronized (listeners) {
            // Each listener runs synchronously, so a slow one delays the save or delete that
            // triggered it.
            for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                DatabaseListener l = it.next();
                if (l == null) {
                    it.remove();
                } else {
                    l.onTrustAdded(pkgname);
                }
            }
        }
    }

    /**
     * 提醒数据库信任列表减少
     * @param pkgname 包名
     */
    private void notifyTrustRemoved(String pkgname) {
        synchronized (listeners) {
            for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                DatabaseListener l = it.next();
                if (l == null) {
                    it.remove();
                } else {
                    l.onTrustRemoved(pkgname);
                }
            }
        }
    }

    /**
     * 提醒数据库扫描结果有所增加
     * @param key  包名
     * @param type 类型
     */
    private void notifyResultAdded(String key, int type) {
        synchronized (listeners) {
            for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                DatabaseListener l = it.next();
                if (l == null) {
                    it.remove();
                } else {
                    // The listener receives the arguments in its own order, type first and key
                    // second.
                    l.onResultAdded(type, key);
                }
            }
        }
    }

    /**
     * 提醒数据库扫描结果有所移除
     * @param key  包名或路径
     * @param type 类型
     */
    private void notifyResultRemoved(String key, int type) {
        // Only package-keyed (type 1) removals are reported through
        // AppScanUtils.reportUninstallOk, and before any listener runs.
        if (1 == type) {
            AppScanUtils.reportUninstallOk(AntivirusApp.getInstance(), key);
        }
        synchronized (listeners) {
            for (Iterator<DatabaseListener> it = listeners.iterator(); it.hasNext(); ) {
                DatabaseListener l = it.next();
                if (l == null) {
                    it.remove();
                } else {
                    l.onResultRemoved(type, key);
                }
            }
        }
    }

    /**
     * 更新条目标志，对应APP风险等级
     * @param item 扫描结果对象
     */
    private void updateItemFlag(ScanResultItem item) {
        // Only level 4 sets the flag; 2, 3 and every other level, including the 1 forced by
        // getScanResults, clear it.
        switch (item.getLevel()) {
            case 2:
                item.setMalicious(false);
                break;
            case 3:
                item.setMalicious(false);
                break;
            case 4:
                item.setMalicious(true);
                break;
            default:
                item.setMalicious(false);
                break;
        }
    }
}
