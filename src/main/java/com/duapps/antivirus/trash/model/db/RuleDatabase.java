package com.duapps.antivirus.trash.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.model.entity.AppEntry;
import com.duapps.antivirus.trash.model.entity.CloudTrashItem;
import com.duapps.antivirus.trash.model.entity.PathRow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries over the junk rules database CTD (installed from the asset by DatabaseInstaller).
 * Tables, with single-letter columns:
 * u leftovers of uninstalled apps (a type, c package keys joined by '+', d title, e description,
 * f path, g top folder, h level, i update time); p junk folders of installed apps (a type, c
 * package key, d title, e description, f path, g top folder, h level, j summary); r data rules of
 * installed apps (a type, c package key, d name, e description, f base path, g pattern, h level);
 * w white list (a kind: 0 exact, 1 prefix, 2 empty folder; f path); x excluded path prefixes (f);
 * v version (a version, i update time). Paths are lower case and start with '/'; folder and
 * package keys are NameNormalizer keys.
 */
public class RuleDatabase {
    public static final long PENDING_AGE = 7L * 24 * 60 * 60 * 1000;

    private static RuleDatabase sInstance;
    private static List<String> sEmptyDirWhiteList;
    private final File file;

    RuleDatabase(File file) {
        this.file = file;
    }

    public static synchronized RuleDatabase getInstance() {
        if (sInstance == null) {
            DatabaseInstaller.installDatabase();
            sInstance = new RuleDatabase(AntivirusApp.getInstance().getDatabasePath("CTD"));
        }
        return sInstance;
    }

    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private List<String> strings(String sql, String[] args) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = open();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    /** Reinstalls the bundled database when its version changed, and drops cached lists. */
    public synchronized void refresh() {
        DatabaseInstaller.installDatabase();
        sEmptyDirWhiteList = null;
    }

    public int getVersion() {
        List<String> v = strings("select a from v", null);
        return v.isEmpty() ? 0 : Integer.parseInt(v.get(0));
    }

    public long getLastUpdateTime() {
        List<String> v = strings("select i from v", null);
        return v.isEmpty() || v.get(0) == null ? 0 : Long.parseLong(v.get(0));
    }

    /** Folders that may stay empty without being junk. */
    public static synchronized List<String> getEmptyDirWhiteList() {
        if (sEmptyDirWhiteList == null) {
            sEmptyDirWhiteList = getInstance().strings("select f from w where a = 2", null);
        }
        return sEmptyDirWhiteList;
    }

    private List<WhiteListEntry> whiteList(int kind) {
        List<WhiteListEntry> list = new ArrayList<WhiteListEntry>();
        for (String p : strings("select f from w where a = ?", new String[]{String.valueOf(kind)})) {
            list.add(new WhiteListEntry(p));
        }
        return list;
    }

    public List<WhiteListEntry> getExactWhiteList() {
        return whiteList(0);
    }

    public List<WhiteListEntry> getPrefixWhiteList() {
        return whiteList(1);
    }

    public String[] getExcludedPaths() {
        List<String> list = strings("select f from x", null);
        return list.toArray(new String[list.size()]);
    }

    /** Data rules of the installed packages (keys). */
    public List<FileRule> queryFileRules(List<String> packageKeys, int mode) {
        List<FileRule> rules = new ArrayList<FileRule>();
        if (packageKeys == null || packageKeys.isEmpty()) {
            return rules;
        }
        SQLiteDatabase db = open();
        Cursor c = null;
        try {
            c = db.rawQuery("select _id, a, c, d, e, f, g, h from r where c in (" + placeholders(packageKeys.size()) + ")",
                    packageKeys.toArray(new String[packageKeys.size()]));
            while (c.moveToNext()) {
                FileRule rule = new FileRule();
                rule.id = c.getLong(0);
                rule.type = c.getInt(1);
                rule.key = c.getString(2);
                rule.packageKey = rule.key;
                rule.name = c.getString(3);
                rule.summary = rule.name;
                rule.keywords = rule.key;
                rule.description = c.getString(4);
                rule.basePath = c.getString(5);
                rule.relativePath = rule.basePath;
                rule.pattern = c.getString(6);
                rule.level = c.getInt(7);
                rules.add(rule);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return rules;
    }

    /**
     * The leftover rules (of apps not installed) and app junk rules (of installed apps) of the
     * given top folders.
     */
    public LeftoverRules queryLeftovers(List<String> dirKeys, List<String> packageKeys, int mode) {
        LeftoverRules rules = new LeftoverRules();
        if (dirKeys == null || dirKeys.isEmpty()) {
            return rules;
        }
        String in = " where g in (" + placeholders(dirKeys.size()) + ")";
        String[] args = dirKeys.toArray(new String[dirKeys.size()]);
        SQLiteDatabase db = open();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from u" + in, args);
            KeywordFilter installed = new KeywordFilter(packageKeys == null ? new ArrayList<String>() : packageKeys);
            rules.items.addAll(TrashItem.fromCursor(c, installed));
            c.close();
            c = db.rawQuery("select _id, a, c, d, e, f, h, j from p" + in, args);
            while (c.moveToNext()) {
                if (packageKeys != null && !packageKeys.contains(c.getString(2))) {
                    continue;
                }
                AppRule rule = new AppRule();
                rule.id = c.getLong(0);
                rule.type = c.getInt(1);
                rule.key = c.getString(2);
                rule.packageKey = rule.key;
                rule.keywords = rule.key;
                rule.title = c.getString(3);
                rule.name = rule.title;
                rule.description = c.getString(4);
                rule.path = c.getString(5);
                rule.relativePath = rule.path;
                rule.level = c.getInt(6);
                rule.summary = c.getString(7);
                rules.appRules.add(rule);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return rules;
    }

    /** queryLeftovers per top folder, keyed "/folder"; folders without rules are left out. */
    public Map<String, LeftoverRules> queryLeftoverRules(List<String> dirKeys, int mode, Map<String, String> pathKeyMap) {
        LeftoverRules all = queryLeftovers(dirKeys, null, mode);
        Map<String, LeftoverRules> map = new HashMap<String, LeftoverRules>();
        for (TrashItem item : all.items) {
            rulesOf(map, item.path).items.add(item);
        }
        for (AppRule rule : all.appRules) {
            rulesOf(map, rule.path).appRules.add(rule);
        }
        return map;
    }

    private static LeftoverRules rulesOf(Map<String, LeftoverRules> map, String path) {
        String top = "/" + path.substring(1).split("/")[0];
        LeftoverRules rules = map.get(top);
        if (rules == null) {
            rules = new LeftoverRules();
            map.put(top, rules);
        }
        return rules;
    }

    /** Rows not updated from the cloud for PENDING_AGE. */
    public List<PathRow> getPendingRecords() {
        List<PathRow> rows = new ArrayList<PathRow>();
        SQLiteDatabase db = open();
        Cursor c = null;
        try {
            c = db.rawQuery("select _id, i from u where i < ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - PENDING_AGE)});
            while (c.moveToNext()) {
                PathRow row = new PathRow();
                row.id = c.getLong(0);
                row.utime = c.getLong(1);
                rows.add(row);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return rows;
    }

    /**
     * Saves rules that came from the cloud: a leftover row per item with uninstall advice, an app
     * row per app with install advice. queriedPaths were asked about and are now known.
     */
    public synchronized void updateRecords(List<String> queriedPaths, List<CloudTrashItem> items, int source) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = open();
        try {
            db.beginTransaction();
            long now = System.currentTimeMillis();
            for (CloudTrashItem item : items) {
                if (TextUtils.isEmpty(item.path)) {
                    continue;
                }
                String path = normalizePath(item.path);
                String top = path.substring(1).split("/")[0];
                List<String> keys = new ArrayList<String>();
                for (AppEntry app : item.apps) {
                    keys.add(NameNormalizer.normalize(app.pkg));
                }
                db.delete("u", "f = ?", new String[]{path});
                db.delete("p", "f = ?", new String[]{path});
                if (item.uninSugg != -1 && !keys.isEmpty()) {
                    ContentValues v = new ContentValues();
                    v.put("a", item.type);
                    v.put("c", TextUtils.join("+", keys));
                    v.put("d", item.uninDesc);
                    v.put("e", item.desc);
                    v.put("f", path);
                    v.put("g", top);
                    v.put("h", item.uninSugg);
                    v.put("i", now);
                    db.insert("u", null, v);
                }
                if (item.instSugg != -1) {
                    for (String key : keys) {
                        ContentValues v = new ContentValues();
                        v.put("a", item.type);
                        v.put("c", key);
                        v.put("d", item.instDesc);
                        v.put("e", item.desc);
                        v.put("f", path);
                        v.put("g", top);
                        v.put("h", item.instSugg);
                        v.put("j", item.localDesc);
                        db.insert("p", null, v);
                    }
                }
            }
            ContentValues v = new ContentValues();
            v.put("i", now);
            db.update("v", v, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    static String normalizePath(String path) {
        String p = path.trim().toLowerCase(java.util.Locale.US);
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
