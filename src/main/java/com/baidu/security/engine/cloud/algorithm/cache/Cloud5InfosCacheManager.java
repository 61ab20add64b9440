/*
 * Caches the five keys computed for a file in a local SQLite table so they need not be computed
 * again. A row is found by the MD5 of the file path together with the file's last-modified time
 * and length, so any change to the file's timestamp or size makes the lookup miss. One shared
 * instance hands out a reference-counted database connection. queryCache and putCache each take it
 * on entry and release it on exit, and putCache calls queryCache while still holding its own
 * reference.
 */
package com.baidu.security.engine.cloud.algorithm.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class Cloud5InfosCacheManager {

    private static Cloud5InfosCacheManager instance;

    //管理打开的数据库连接数
    private AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;
    private Cloud5InfosDbHelper dbHelper;

    private Cloud5InfosCacheManager() {
        dbHelper = new Cloud5InfosDbHelper(AppContextHolder.getContext());
    }

    public static Cloud5InfosCacheManager getInstance() {
        synchronized (Cloud5InfosCacheManager.class) {
            if (instance == null) {
                instance = new Cloud5InfosCacheManager();
            }
            return instance;
        }
    }

    /**
     * Each call must be paired with one closeDatabase call. Only the caller that moves the count
     * from 0 to 1 opens the database, and later callers get the same object. For example, putCache
     * raises the count to 1, its nested queryCache raises it to 2 and drops it back to 1, and the
     * connection stays open for the insert or update that follows.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    //查询表
    public String[] queryCache(String path) {
        // Returns null on a miss or an exception. On a hit, only the first matching row is read,
        // into an array ordered magicMd5, signSha1, packageName, packageNameMd5, versionCode.
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String[] keys = null;
        try {
            // Timestamp and size are compared as decimal text because putCache stores them that
            // way in TEXT columns, e.g. a 1024-byte file matches only a row whose file_size is
            // "1024".
            cursor = db.query("Cloud5Infos_cache",
                    null,
                    "path_md5=?" +
                            " and file_timestamp=?" +
                            " and file_size=?" +
                            " ",
                    new String[]{Md5Utils.md5(path),
                            "" + new File(path).lastModified(), "" + new File(path).length()}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                keys = new String[5];
                keys[0] = cursor.getString(cursor.getColumnIndex("magicMd5"));
                keys[1] = cursor.getString(cursor.getColumnIndex("signSha1"));
                keys[2] = cursor.getString(cursor.getColumnIndex("packageName"));
                keys[3] = cursor.getString(cursor.getColumnIndex("packageNameMd5"));
                keys[4] = cursor.getString(cursor.getColumnIndex("versionCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Releases the reference taken at the top, even when the query throws.
            closeDatabase();
            FileUtils.closeQuietly((Closeable) null);
            FileUtils.closeQuietly((Closeable) null);
        }
        return keys;
    }

    /**
     * keys must have at least five entries, since indexes 0 to 4 are read. An existing row with
     * the same path hash, timestamp and size is updated rather than duplicated.
     */
    public void putCache(String path, String[] keys) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("path_md5", Md5Utils.md5(path));
        values.put("file_timestamp", "" + new File(path).lastModified());
        values.put("file_size", "" + new File(path).length());
        // "" + null yields the string "null", so a null key other than the package name is stored
        // as that text, not as SQL NULL. A null package name is stored as NULL and reads back null.
        values.put("magicMd5", "" + keys[0]);
        values.put("signSha1", "" + keys[1]);
        values.put("packageName", keys[2]);
        values.put("packageNameMd5", "" + keys[3]);
        values.put("versionCode", "" + keys[4]);
        // The existence check takes and releases its own database reference, so the connection
        // obtained above stays open for the write.
        String[] ret = queryCache(path);
        if (ret == null) {
            db.insert("Cloud5Infos_cache", null, values);
        } else {
            db.update("Cloud5Infos_cache", values, "path_md5=?" +
                    " and file_timestamp=?" +
                    " and file_size=?" +
                    " ", new String[]{Md5Utils.md5(path),
                    "" + new File(path).lastModified(), "" + new File(path).length()});
        }
        closeDatabase();
    }
}
