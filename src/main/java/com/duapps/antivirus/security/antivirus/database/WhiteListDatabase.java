/*
 * Decides whether a package with a given signing hash counts as whitelisted, checking a preference
 * switch, then a fixed set of package names, then a separate read-only SQLite file. The singleton
 * is built on the application instance, reads its schema version from SdkPrefs and opens its
 * database handle on the first lookup, caching it afterwards.
 */
package com.duapps.antivirus.security.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.ad.base.LogHelper;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.SdkPrefs;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.update.OverseaWhiteListDbConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * 国际版白名单数据
 *
 */
public class WhiteListDatabase extends SQLiteOpenHelper {
    private static WhiteListDatabase instance;

    /**
     * Creates the instance once; the outer null check skips locking after that.
     */
    public static WhiteListDatabase getInstance() {
        if (instance == null) {
            synchronized (WhiteListDatabase.class) {
                if (instance == null) {
                    instance = new WhiteListDatabase(AntivirusApp.getInstance());
                }
            }
        }
        return instance;
    }

    private static Set<String> whiteList = new HashSet<>();

    static {
        whiteList.add("batterysaver.cleaner.speedbooster.taskkiller.phonecooler");
        whiteList.add("com.energyprotector.tool");
        whiteList.add("speedbooster.memoryoptimizer.phonecleaner.phonecooler");
        whiteList.add("ramoptimizer.phonecleaner.memorycleaner.speedbooster");
        whiteList.add("speedtest.networksecurity.internetbooster");
        whiteList.add("com.coolermaster.cpucooler.cooldown.free");
        whiteList.add("com.coolitlab.instacooler");
        whiteList.add("com.clean.speed.cleaner.booster.master.device");
        whiteList.add("antivirus.mobilesecurity.antivirusfree.antivirusandroid");
        whiteList.add("com.locker.lockscreen.security");
    }

    private SQLiteDatabase database;

    private WhiteListDatabase(Context context) {
        // Version comes from SdkPrefs (key oversea_av_whitelist, default 1); SQLiteOpenHelper
        // compares it with the file's version when the database is opened.
        super(context, "antivirus_white_list.db", null, SdkPrefs.getInt(context, "oversea_av_whitelist", 1));
        // SQLiteOpenHelper does not open the file in its constructor, so this call runs before the
        // first open in openDatabase.
        new OverseaWhiteListDbConfig().copyAssetToFile();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS white_list(_id integer primary key, pkg text, signmd5 text )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 是否存在白名单
     * @param pkgName 包名
     * @param signKey 签名md5
     * @return
     */
    public boolean isWhiteListed(String pkgName, String signKey) {
        // With the switch off nothing is whitelisted, not even the built-in names.
        if (!AppPreferences.isWhiteListSwitch()) {
            return false;
        }

        if (isBuiltInWhiteListed(pkgName)) {
            LogHelper.d("AntivirusWhiteListDB", pkgName + " is in whiteList");
            return true;
        }

        if (null == database) {
            openDatabase();
        }

        Cursor result = null;

        try {
            String sql = "pkg = ?";
            String[] selectionArgs = {pkgName};
            result = database.query("white_list", new String[]{"signmd5"}, sql, selectionArgs, null, null, null);

            // A package may have several rows; the first whose signmd5 equals signKey, or equals
            // the fixed constant for any signKey, returns true, and finally still closes the
            // cursor.
            while (result.moveToNext()) {
                String signature = result.getString(result.getColumnIndex("signmd5"));
                if (signature.equals(signKey)
                        || "608291140".equals(signature)) {
                    return true;
                }

            }
        } catch (Exception ex) {

        } finally {
            if (null != result) {
                result.close();
            }
        }

        // Also reached when the query throws, including on a row whose signmd5 is null.
        return false;
    }

    /**
     * 打开只读数据库
     */
    public void openDatabase() {
        database = getReadableDatabase();
    }

    /**
     * Exact, case-sensitive match against the fixed set; unlike isWhiteListed it ignores the
     * preference switch.
     */
    public static boolean isBuiltInWhiteListed(String pkgName) {
        return whiteList.contains(pkgName);
    }
}
