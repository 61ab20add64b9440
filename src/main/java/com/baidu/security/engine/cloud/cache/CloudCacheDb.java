/*
 * Caches cloud scan verdicts and threat descriptions in a local SQLite database, so a file whose
 * path, modification time and size are unchanged need not be scanned again. A single shared
 * instance hands out one reference-counted connection: each data method calls openDatabase, does
 * its work and calls closeDatabase in a finally block, and the connection is closed only when the
 * last user releases it. Scan results are stored as Java-serialized blobs keyed by the MD5 of the
 * path plus timestamp and size, and expire after one hour. Threat descriptions are keyed by name
 * and expire after a week. Expired rows are deleted when a read finds them.
 */
package com.baidu.security.engine.cloud.cache;

import static com.baidu.security.engine.cloud.CloudEngine.TAG;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily created singleton; every caller shares the same helper and connection counter.
 */
public class CloudCacheDb {

    /**
     * Guarded by the class lock in getInstance, so only one instance is ever built even under
     * concurrent first calls.
     */
    private static CloudCacheDb instance;

    // 云查杀结果缓存有效期(毫秒)
    private static long cacheTimeout = (60 * 60 * 1000);

    /**
     * Valid only while openCount is above zero; after the count drops to zero this handle is
     * closed and must be reopened through openDatabase.
     */
    private SQLiteDatabase database;

    private CloudCacheDbHelper dbHelper;

    /**
     * Number of openDatabase calls not yet matched by closeDatabase: the first open obtains the
     * connection and the matching last close releases it, so every open must be paired with
     * exactly one close.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private CloudCacheDb() {
        dbHelper = new CloudCacheDbHelper(AppContextHolder.getContext());
    }

    /**
     * Synchronizes on the class object rather than the instance, so creation is serialized even
     * before any instance exists.
     */
    public static CloudCacheDb getInstance() {
        synchronized (CloudCacheDb.class) {
            if (instance == null) {
                instance = new CloudCacheDb();
            }
            return instance;
        }
    }

    /**
     * Synchronized together with closeDatabase so a count change and the matching open or close of
     * the connection happen as one step; without it a thread could get a handle that another
     * thread is closing.
     */
    public synchronized SQLiteDatabase openDatabase() {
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

    /**
     * Upserts each threat by name inside one transaction and refreshes insert_time, which restarts
     * its one-week expiry; a null list does nothing and never touches the database.
     */
    public synchronized void saveVirusInfos(List<CloudThreatInfo> result) {

        Cursor cursor = null;
        if (result != null) {
            SQLiteDatabase db = openDatabase();
            try {
                db.beginTransaction();
                for (CloudThreatInfo info : result) {
                    ContentValues values = new ContentValues();
                    values.put("name", info.getName());
                    values.put("description", info.getDescription());
                    values.put("insert_time", System.currentTimeMillis());

                    // A lookup is needed to choose between insert and update because the write is
                    // keyed only on the name column.
                    cursor = db.query("threatinfo", null, "name = ? ", new String[] { info.getName() },
                            null, null, null);

                    if (cursor == null || cursor.getCount() == 0) {
                        db.insert("threatinfo", null, values);
                    } else {
                        db.update("threatinfo", values, "name = ? ", new String[] { info.getName() });
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached only if every row was written; if an exception escapes the loop,
                // endTransaction rolls back all rows of this call.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // Covers a cursor left open when an exception interrupted the loop before it was
                // closed inside the loop.
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
    }

    /**
     * Returns the cached threat by name, or null when there is no row, when the row has expired,
     * or when any exception occurs; an expired row is deleted as a side effect.
     */
    public CloudThreatInfo getVirusInfo(String virusName) {

        CloudThreatInfo info = null;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("threatinfo", null, "name = ? ", new String[] { virusName }, null,
                    null, null);

            if (cursor != null && cursor.moveToNext()) {
                // The week limit is cacheTimeout times 24 times 7, that is 3,600,000 × 168 =
                // 604,800,000 ms; a row inserted eight days ago exceeds it, is deleted, and null
                // is returned.
                long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));

                // 病毒描述缓存有效期为一周
                if ((System.currentTimeMillis() - insertTime) > (cacheTimeout * 24 * 7)) {
                    int row = db.delete("threatinfo", "name = ? ", new String[] { virusName });

                    LogUtils.logInfo(TAG,
                            " getVirusDescriptionFromCache cache timeout, delete from table, row : "
                                    + row);
                } else {
                    info = new CloudThreatInfo();
                    info.setName(cursor.getString(cursor.getColumnIndex("name")));
                    info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column, is only logged and the method falls through
            // to return whatever info holds, normally null.
            FileUtils.logThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return info;
    }

    /**
     * Walks every cached scan row: rows younger than cacheTimeout are deserialized and collected,
     * and older ones are deleted in the same pass. With onlyVirus set, results whose virus type is
     * 0 or 1 are left out.
     */
    public List<CloudScanResult> queryAllScanResults(boolean onlyVirus) {

        List<CloudScanResult> finalList = new ArrayList<CloudScanResult>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            cursor = db.query("cloud_cache_info", new String[] { "insert_time", "path_md5",
                    "file_timestamp", "file_size", "result" }, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                LogUtils.logInfo(TAG, "queryAllCloudScanResult cursor count : " + cursor.getCount());

                while (cursor.moveToNext()) {
                    CloudScanResult result = null;
                    long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));
                    String pathMd5 = cursor.getString(cursor.getColumnIndex("path_md5"));
                    long fileTimeStamp = cursor.getLong(cursor.getColumnIndex("file_timestamp"));
                    long fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));

                    // With the one-hour timeout of 3,600,000 ms, a row inserted 30 minutes ago is
                    // returned, while one inserted 61 minutes ago falls to the else branch and is
                    // deleted by matching all four key columns.
                    if ((System.currentTimeMillis() - insertTime) <= cacheTimeout) {
                        byte[] resultBytes = cursor.getBlob(cursor.getColumnIndex("result"));
                        bais = new ByteArrayInputStream(resultBytes);
                        ois = new ObjectInputStream(bais);
                        result = (CloudScanResult) ois.readObject();

                        LogUtils.logInfo(TAG, "queryAllCloudScanResult onlyVirus : " + onlyVirus);

                        if (onlyVirus) {
                            // Only types 0 and 1 are skipped; every other type value, including
                            // negative ones, is added.
                            if (result.getVirusType() == 1 || result.getVirusType() == 0) {
                                LogUtils.logInfo(TAG, "queryAllCloudScanResult skip : "
                                        + result.toString());
                            } else {
                                finalList.add(result);
                                LogUtils.logInfo(TAG, "queryAllCloudScanResult add : "
                                        + result.toString());
                            }
                        } else {
                            finalList.add(result);
                        }

                    } else {
                        // 已超时,从DB里删除该条记录
                        int row = db.delete("cloud_cache_info",
                                "insert_time=? and path_md5=? and file_timestamp=? and file_size=? ",
                                new String[] { insertTime + "", pathMd5 + "", fileTimeStamp + "",
                                        fileSize + "" });

                        LogUtils.logInfo(TAG,
                                "queryAllCloudScanResult cache timeout, go cloudscan, delete from table, row : "
                                        + row);
                    }
                }
            }
        } catch (StreamCorruptedException e) {
            // The catches sit outside the loop, so one unreadable blob stops the scan of further
            // rows, but the results already gathered are still returned.
            FileUtils.logThrowable(e);
        } catch (IOException e) {
            FileUtils.logThrowable(e);
        } catch (ClassNotFoundException e) {
            FileUtils.logThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();

            FileUtils.closeQuietly(ois);
            FileUtils.closeQuietly(bais);
        }

        LogUtils.logInfo(TAG, "queryAllCloudScanResult final size : " + finalList.size());

        return finalList;
    }

    /**
     * Looks up the cached verdict for a path by recomputing its key from the file as it is now, so
     * any change to the file's timestamp or size makes the lookup miss. Returns null for an empty
     * path, a missing file, no cached row, an expired row or a deserialization error.
     */
    public CloudScanResult queryScanResult(String filePath) {

        CloudScanResult result = null;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            // The database is already open here; the early return still passes through finally,
            // which keeps the open count balanced.
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            File file = new File(filePath);

            if (!file.exists()) {
                return null;
            }

            // Timestamp and size are bound as decimal strings, in the same form saveScanResults
            // writes them.
            cursor = db.query("cloud_cache_info", new String[] { "insert_time", "result" },
                    "path_md5=? and file_timestamp=? and file_size=? ", new String[] {
                            Md5Utils.md5(filePath), file.lastModified() + "", file.length() + "" },
                    null, null, null);

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));

            // A row older than one hour is deleted and reported as a miss, so the caller has to
            // scan the file again.
            if ((System.currentTimeMillis() - insertTime) > cacheTimeout) {
                int row = db.delete("cloud_cache_info", "path_md5=? and file_timestamp=? and file_size=? ",
                        new String[] { Md5Utils.md5(filePath), file.lastModified() + "",
                                file.length() + "" });

                LogUtils.logInfo(TAG,
                        "cloudscan queryCloudScanResult cache timeout, go cloudscan, delete from table, row : "
                                + row);

                return null;
            }

            // The blob is a CloudScanResult written by ObjectOutputStream in saveScanResults.
            byte[] resultBytes = cursor.getBlob(cursor.getColumnIndex("result"));
            bais = new ByteArrayInputStream(resultBytes);
            ois = new ObjectInputStream(bais);
            result = (CloudScanResult) ois.readObject();

            LogUtils.logInfo(TAG, "cloudscan queryCloudScanResult cache : " + result.toString());

        } catch (StreamCorruptedException e) {
            FileUtils.logThrowable(e);
        } catch (IOException e) {
            FileUtils.logThrowable(e);
        } catch (ClassNotFoundException e) {
            FileUtils.logThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();

            FileUtils.closeQuietly(ois);
            FileUtils.closeQuietly(bais);
        }

        return result;
    }

    /**
     * Serializes each result and upserts it under the file's current MD5 path key, timestamp and
     * size, all in one transaction. Results that cannot be serialized, or whose file no longer
     * exists, are skipped without failing the batch.
     */
    public void saveScanResults(List<CloudScanResult> list) {

        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        if (list != null) {
            db.beginTransaction();
            try {
                for (CloudScanResult result : list) {
                    byte[] bytes = null;
                    ByteArrayOutputStream baos = null;
                    ObjectOutputStream oos = null;

                    try {
                        baos = new ByteArrayOutputStream();
                        oos = new ObjectOutputStream(baos);
                        oos.writeObject(result);
                        oos.flush();
                        bytes = baos.toByteArray();
                    } catch (IOException e) {
                        // A serialization failure leaves bytes null, so the length check below
                        // drops this result.
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(baos);
                        FileUtils.closeQuietly(oos);
                    }

                    if (bytes != null && bytes.length > 0) {
                        ContentValues values = new ContentValues();
                        values.put("path_md5", Md5Utils.md5(result.getFilePath()));
                        values.put("file_timestamp", new File(result.getFilePath()).lastModified() + "");
                        values.put("file_size", new File(result.getFilePath()).length() + "");
                        values.put("insert_time", System.currentTimeMillis());
                        values.put("result", bytes);

                        File file = new File(result.getFilePath());

                        // Skips files deleted since the scan, so no row is keyed on a missing
                        // file.
                        if (!file.exists()) {
                            continue;
                        }

                        // Rows stored under an older timestamp or size for the same path are not
                        // matched here; they remain until queryAllScanResults finds them expired.
                        cursor = db.query("cloud_cache_info", new String[] { "insert_time",
                                "result" }, "path_md5=? and file_timestamp=? and file_size=? ",
                                new String[] { Md5Utils.md5(result.getFilePath()), file.lastModified() + "",
                                        file.length() + "" }, null, null, null);

                        if (cursor == null || !cursor.moveToFirst()) {
                            db.insert("cloud_cache_info", null, values);
                        } else {
                            db.update("cloud_cache_info", values,
                                    "path_md5=? and file_timestamp=? and file_size=? ", new String[] {
                                            Md5Utils.md5(result.getFilePath()), file.lastModified() + "",
                                            file.length() + "" });
                        }

                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The cursor is closed before the transaction ends; endTransaction then commits or
                // rolls back, and the connection reference is released last.
                db.endTransaction();
                closeDatabase();
            }

        } else {
            // Balances the openDatabase call made before the null check, so a null list still
            // leaves the open count unchanged.
            closeDatabase();
        }
    }

    /**
     * Empties only the scan result table; cached threat descriptions are kept.
     */
    public void clearScanResults() {

        SQLiteDatabase db = openDatabase();
        db.execSQL("delete from cloud_cache_info");
        closeDatabase();
    }
}
