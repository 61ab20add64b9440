/*
 * Stores blacklisted packages with their threat level, risk text and virus names in one SQLite
 * table, reached through a lazily created singleton. saveReport writes a RuleSet in one
 * transaction, upserting each entry and deleting the removed packages. isBlacklisted and
 * hasPackageRow answer membership with a count query, and loadThreatDetail reads one row and can
 * turn its JSON columns into descriptions for the current locale through pickLocalizedValue. Each
 * of these paths opens the database on first use through openDatabase and keeps the handle in a
 * field.
 */
package com.duapps.antivirus.security.antivirus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.daldato.library.notify.util.DigestUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.blacklist.BlackResult;
import com.duapps.antivirus.security.antivirus.blacklist.RuleEntry;
import com.duapps.antivirus.security.antivirus.blacklist.RuleSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistDatabase extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DB_NAME = "abl.db";
    private static final String TABLE_NAME = "bl";
    private static final String FIELD_ID = "_id";
    private static final String FIELD_PACKAGE = "p";
    private static final String FIELD_LEVEL = "l";
    private static final String FIELD_RISK = "r";
    private static final String FIELD_VIRUS_NAME = "vn";
    private static BlacklistDatabase sInstance;

    /**
     * Set by openDatabase; methods open it lazily, so the database file is created on the first
     * query rather than at construction.
     */
    private SQLiteDatabase db;

    /**
     * The first call builds the single instance from the application object under the class lock;
     * later calls return it.
     */
    public static BlacklistDatabase getInstance() {
        if (sInstance == null) {
            synchronized (BlacklistDatabase.class) {
                if (sInstance == null) {
                    sInstance = new BlacklistDatabase(AntivirusApp.getInstance());
                }
            }
        }
        return sInstance;
    }

    private BlacklistDatabase(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**TABLE_NAME表中包含以下几个字段:
        * FIELD_ID:主键
        * FIELD_PACKAGE:程序包名
        * FIELD_LEVEL:威胁等级
        * FIELD_RISK:风险信息，针对风险程序
        * FIELD_VIRUS_NAME:针对病毒的程序，病毒名称
        **/
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(" +
                FIELD_ID + " integer primary key, " +
                FIELD_PACKAGE + " text, " +
                FIELD_LEVEL + " text," +
                FIELD_VIRUS_NAME + " text," +
                FIELD_RISK + " text" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 判断包名是否在黑名单库
     *
     * @param packageName 程序包名
     * @return true黑名单; false非黑名单
     */
    public boolean isBlacklisted(String packageName) {
        // The lookup uses the SHA-1 hex of the name, so it matches only rows whose package column
        // holds that digest; null or empty names return false without opening the database.
        if (!TextUtils.isEmpty(packageName)) {
            String encodePackageName = DigestUtils.sha1Hex(packageName);
            return hasPackageRow(encodePackageName);
        }
        return false;
    }

    /**
     * 判断记录是否存在于abl.db中
     *
     * @param encodePackageName 编码后的包名
     */
    public boolean hasPackageRow(String encodePackageName) {
        // count(*) always yields one row, so the loop returns on its first step. An exception from
        // the query is swallowed and read as false, but a failure in openDatabase above is not
        // caught.
        if (null == db) openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where " + FIELD_PACKAGE + "=?",
                    new String[]{encodePackageName});
            while (cursor.moveToNext()) {
                return cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            // 查询失败时视为不存在
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 保存黑白名单数据
     */
    public boolean saveReport(RuleSet ruleSet) {
        // Each entry updates the row with its package when one exists and is inserted otherwise,
        // so sending the same RuleSet twice does not duplicate rows. Returns false only for a null
        // RuleSet; other failures throw after the transaction is rolled back.
        if (null == ruleSet) {
            return false;
        }
        if (null == db) openDatabase();
        // All upserts and deletes commit together. If an exception is thrown, the transaction is
        // still ended and rolled back.
        db.beginTransaction();
        try {
        List<RuleEntry> ruleEntries = ruleSet.getEntries();
        for (RuleEntry ruleEntry : ruleEntries) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(FIELD_PACKAGE, ruleEntry.packageName);
            contentValues.put(FIELD_LEVEL, ruleEntry.riskLevel);
            contentValues.put(FIELD_RISK, ruleEntry.risks);
            contentValues.put(FIELD_VIRUS_NAME, ruleEntry.virusNames);
            if (hasPackageRow(ruleEntry.packageName)) {
                db.update(TABLE_NAME, contentValues, FIELD_PACKAGE + "=?", new String[]{ruleEntry.packageName});
            } else {
                db.insert(TABLE_NAME, null, contentValues);
            }
        }
        List<String> removedPackages = ruleSet.getRemovedPackages();
        if (removedPackages != null && removedPackages.size() > 0) {
            StringBuilder sql = new StringBuilder();
            // Builds one statement such as delete from bl where p in ('a','b'), with each name
            // quoted by appendEscapedSQLString.
            sql.append("delete from ").append(TABLE_NAME).append(" where ").append(FIELD_PACKAGE).append(" in (");
            for (String pn : removedPackages) {
                DatabaseUtils.appendEscapedSQLString(sql, pn);
                sql.append(",");
            }
            // Drops the comma after the last name; the list is non-empty here, so there is one to
            // drop.
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            db.execSQL(sql.toString());
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 查询程序的威胁详细信息
     *
     * @param packageName    包名
     * @param fromServerCall 是否解析病毒和风险的详细描述
     */
    public BlackResult loadThreatDetail(String packageName, boolean fromServerCall) {
        // Returns null for a null name or when no row matches; otherwise the first row's grade,
        // plus virus and risk descriptions when fromServerCall is true. Each JSON column maps an
        // id to a locale-to-text object, e.g. {"v1":{"en":"text-en","de":"text-de"}} adds virus v1
        // with the text for the chosen locale. A JSONException stops parsing and keeps what was
        // added.
        BlackResult blackResult = null;
        if (packageName != null) {
            if (null == db) openDatabase();
            Cursor cursor = db.query(TABLE_NAME, new String[]{FIELD_LEVEL, FIELD_RISK, FIELD_VIRUS_NAME}, FIELD_PACKAGE + "=?", new String[]{
                    packageName}, null, null, null);
            while (cursor.moveToNext()) {
                blackResult = new BlackResult();
                blackResult.setPackageName(packageName);
                String grade = cursor.getString(cursor.getColumnIndex(FIELD_LEVEL));
                String viruses = cursor.getString(cursor.getColumnIndex(FIELD_VIRUS_NAME));
                String risks = cursor.getString(cursor.getColumnIndex(FIELD_RISK));
                // Closed once the columns are read; the break below leaves the loop, and the null
                // check after it closes the cursor only when no row was found, so it is closed
                // exactly once.
                cursor.close();
                blackResult.setGrade(grade);
                if (fromServerCall) {
                    try {
                        // A null virus column parses as an empty object and adds no viruses.
                        JSONObject virusJson = new JSONObject(viruses != null ? viruses : "{}");
                        Iterator<String> virusVirusIt = virusJson.keys();
                        while (virusVirusIt.hasNext()) {
                            String subId = virusVirusIt.next();
                            JSONObject jsonObj = virusJson.optJSONObject(subId);
                            Iterator<String> it = jsonObj.keys();
                            Map<String, String> map = new HashMap<>();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsonObj.optString(key);
                                map.put(key, value);
                            }
                            // desc is null when the chosen key, such as the "en" fallback, is not
                            // in the map.
                            String locale = pickLocalizedValue(map);
                            String desc = map.get(locale);
                            blackResult.addVirus(subId, desc);
                        }
                        JSONObject riskJson = new JSONObject(risks);
                        List<String> ids = new ArrayList<>();
                        Iterator<String> riskIt = riskJson.keys();
                        while (riskIt.hasNext()) {
                            String subId = riskIt.next();
                            if (ids.contains(subId)) {
                                blackResult.addRisk(subId, "");
                                continue;
                            }
                            JSONObject jsonObj = riskJson.optJSONObject(subId);
                            Iterator<String> keyIt = jsonObj.keys();
                            Map<String, String> localeToDesc = new HashMap<>();
                            while (keyIt.hasNext()) {
                                String key = keyIt.next();
                                String value = jsonObj.optString(key);
                                localeToDesc.put(key, value);
                            }
                            String locale = pickLocalizedValue(localeToDesc);
                            String desc = localeToDesc.get(locale);
                            blackResult.addRisk(subId, desc);
                        }
                    } catch (JSONException e) {
                    }
                }
                break;
            }
            if (null == blackResult) {
                cursor.close();
            }
        }
        return blackResult;
    }

    /**
     * First takes any key containing both the default language and country, e.g. "fr_FR" or
     * "fr-FR" for French in France; otherwise the bare language code if present; otherwise "en"
     * whether or not it exists. With an empty country every key containing the language passes the
     * first test, and HashMap order decides among several matches.
     */
    private String pickLocalizedValue(Map<String, String> localeToDesc) {
        Locale defLocale = Locale.getDefault();
        String lang = defLocale.getLanguage();
        String country = defLocale.getCountry();
        Set<String> locales = localeToDesc.keySet();
        String answerLocale = null;
        for (String locale : locales) {
            if (locale.contains(lang) && locale.contains(country)) {
                answerLocale = locale;
                break;
            }
        }
        if (null == answerLocale) {
            if (locales.contains(lang)) {
                answerLocale = lang;
            }
        }
        if (null == answerLocale) {
            answerLocale = "en";
        }
        return answerLocale;
    }

    /**
     * 打开黑白名单数据库
     */
    public void openDatabase() {
        // Stores the helper's database in db; the lazy checks call it only while db is still null.
        db = getReadableDatabase();
    }
}
