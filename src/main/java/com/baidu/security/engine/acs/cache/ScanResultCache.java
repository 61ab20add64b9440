/*
 * Keeps scan results and engine version info in a process-wide SQLite cache, so a file already
 * scanned can be looked up instead of scanned again. Each result is stored as a Java-serialized
 * blob keyed by the MD5 of its path plus the file's last-modified time and length, so any change
 * to the file makes its old row stop matching. Every public method brackets its work with
 * openDatabase and closeDatabase, which share one reference-counted connection. Rows also carry an
 * uploaded flag: queryNotUploadedResults hands out row ids, and markUploaded later flags those
 * rows.
 */
package com.baidu.security.engine.acs.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.engine.acs.model.EngineInfo;
import com.baidu.security.engine.acs.model.FileScanResult;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultCache {
    /**
     * Created lazily by getInstance under the class lock, so all callers share one helper and one
     * connection.
     */
    private static ScanResultCache INSTANCE;

    private CacheDbHelper dbHelper;

    private SQLiteDatabase database;

    /**
     * Counts the callers currently holding the database; the connection closes only when this
     * returns to zero.
     */
    private AtomicInteger openCount;

    private ScanResultCache() {
        this.openCount = new AtomicInteger();
        this.dbHelper = new CacheDbHelper(AppContextHolder.getContext());
    }

    public static ScanResultCache getInstance() {
        synchronized (ScanResultCache.class) {
            if (INSTANCE == null)
                INSTANCE = new ScanResultCache();
            return INSTANCE;
        }
    }

    // Reference-counted: the database is opened by the first user and closed when the last one releases it.
    public synchronized SQLiteDatabase openDatabase() {
        // Each open must be paired with exactly one closeDatabase. For example, two overlapping
        // callers raise the count to 1 and then 2, so only the first opens the connection; their
        // closes drop it to 1 and then 0, and only the last one closes it.
        if (this.openCount.incrementAndGet() == 1)
            this.database = this.dbHelper.getWritableDatabase();
        return this.database;
    }

    public synchronized void closeDatabase() {
        if (this.openCount.decrementAndGet() == 0)
            this.database.close();
    }

    public void clearScanCache() {
        SQLiteDatabase db = openDatabase();
        // Empties only the result table; the engine info row is kept.
        db.execSQL("delete from local_scan_cache");
        closeDatabase();
    }

    /**
     * With filterSafe set, results whose level is 0 or 1 are dropped and all others are kept;
     * without it, every row is returned.
     */
    public List<FileScanResult> queryAllScanResults(boolean filterSafe) {
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        List<FileScanResult> localCache = new ArrayList();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("local_scan_cache", new String[]{"result"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                LogUtils.logInfo(EngineConstants.TAG, "querAllAcsScanResult cursor count : " + cursor.getCount());
                while (cursor.moveToNext()) {
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("result"));
                    bais = new ByteArrayInputStream(bytes);
                    ois = new ObjectInputStream(bais);
                    FileScanResult result = (FileScanResult) ois.readObject();
                    LogUtils.logInfo(EngineConstants.TAG, "queryAllAcsScanResult onlyVirus : " + filterSafe);
                    if (filterSafe) {
                        if (result.getLevel() != 1 && result.getLevel() != 0) {
                            localCache.add(result);
                            LogUtils.logInfo(EngineConstants.TAG, "queryAllAcsScanResult add : " + result.toString());
                        } else {
                            LogUtils.logInfo(EngineConstants.TAG, "queryAllAcsScanResult skip : " + result.toString());
                        }
                    } else {
                        localCache.add(result);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while decoding a row ends the loop, so the returned list holds only
            // the rows read before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
            FileUtils.closeQuietly(ois);
            FileUtils.closeQuietly(bais);
        }
        LogUtils.logInfo(EngineConstants.TAG, "queryAllAcsScanResult final size : " + localCache.size());
        return localCache;
    }

    /**
     * Returns the cached result for the file's current state, or null when no row matches or
     * decoding fails.
     */
    public FileScanResult queryScanResult(String path) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        FileScanResult scanResult = null;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            // The key is recomputed from the file as it is now, so an edit that changes its
            // modified time or length misses the cache. For example, a row stored with size "2048"
            // is not found once the file grows to 2100 bytes. A missing file reads as time 0 and
            // length 0.
            String[] selectionArgs = {
                    Md5Utils.md5(path), "" +
                    (new File(path)).lastModified(), "" +
                    (new File(path)).length()
            };
            cursor = db.query("local_scan_cache", new String[]{"result"}, "path_md5=? and file_timestamp=? and file_size=? ", selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("result"));
                bais = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bais);
                scanResult = (FileScanResult) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
            FileUtils.closeQuietly(bais);
            FileUtils.closeQuietly(ois);
        }
        return scanResult;
    }

    public void saveScanResults(List<FileScanResult> results) {
        // The connection is opened before the empty check, so the early return must close it to
        // keep the count balanced.
        SQLiteDatabase db = openDatabase();
        if (results == null || results.size() <= 0) {
            closeDatabase();
            return;
        }
        Cursor cursor = null;
        try {
            // All rows are written in one transaction. If an exception escapes the loop,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row.
            db.beginTransaction();
            for (FileScanResult result : results) {
                byte[] resultBlob = null;
                ByteArrayOutputStream baos = null;
                ObjectOutputStream oos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(result);
                    oos.flush();
                    resultBlob = baos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(baos);
                    FileUtils.closeQuietly(oos);
                }
                // A result that failed to serialize leaves resultBlob null and is skipped without
                // stopping the loop.
                if (resultBlob != null && resultBlob.length > 0) {
                    ContentValues values = new ContentValues();
                    values.put("path_md5", Md5Utils.md5(result.getPath()));
                    values.put("file_timestamp", "" + (new File(result.getPath())).lastModified());
                    values.put("file_size", "" + (new File(result.getPath())).length());
                    values.put("result", resultBlob);
                    File file = new File(result.getPath());
                    // Results whose path no longer exists on disk are not stored.
                    if (file.exists()) {
                        String[] selectionArgs = {Md5Utils.md5(result.getPath()), "" + file.lastModified(), "" + file.length()};
                        cursor = db.query("local_scan_cache", new String[]{"result"}, "path_md5=? and file_timestamp=? and file_size=? ", selectionArgs, null, null, null);
                        // An existing row is replaced only when path hash, timestamp and size all
                        // match. A changed file gets a new row, and its older rows remain.
                        if (cursor != null && cursor.moveToFirst()) {
                            db.update("local_scan_cache", values, "path_md5=? and file_timestamp=? and file_size=? ", selectionArgs);
                        } else {
                            db.insert("local_scan_cache", null, values);
                        }
                        if (cursor != null)
                            cursor.close();
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
    }

    /**
     * Deletes and inserts in one transaction, so the table holds only the newest engine and
     * library version names.
     */
    public void saveEngineInfo(EngineInfo engine) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("lib_vname", engine.getLibVersion());
        values.put("engine_vname", engine.getEngineVersion());
        db.beginTransaction();
        db.execSQL("delete from acs_engine_info");
        db.insert("acs_engine_info", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    /**
     * Reads the first engine info row, or returns null when none has been saved.
     */
    public EngineInfo queryEngineInfo() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        EngineInfo engine = null;
        try {
            cursor = db.query("acs_engine_info", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                engine = new EngineInfo();
                engine.setLibVersion(cursor.getString(cursor.getColumnIndex("lib_vname")));
                engine.setEngineVersion(cursor.getString(cursor.getColumnIndex("engine_vname")));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return engine;
    }

    /**
     * Maps each not-yet-uploaded row's _id to the JSON from its result's getResultJson; those ids
     * are what markUploaded expects back.
     */
    public Map<Integer, JSONObject> queryNotUploadedResults() {
        Map<Integer, JSONObject> results = new HashMap();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("local_scan_cache", new String[]{"_id", "result"}, "uploaded=0", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("result"));
                    ByteArrayInputStream bais = null;
                    ObjectInputStream input = null;
                    FileScanResult result = null;
                    // Decoding and JSON errors are caught per row, so one bad blob or malformed
                    // JSON string is skipped while the remaining rows are still read.
                    try {
                        bais = new ByteArrayInputStream(bytes);
                        input = new ObjectInputStream(bais);
                        result = (FileScanResult) input.readObject();
                    } catch (IOException e) {
                        FileUtils.logThrowable(e);
                    } catch (ClassNotFoundException e) {
                        FileUtils.logThrowable(e);
                    } finally {
                        FileUtils.closeQuietly(bais);
                        FileUtils.closeQuietly(input);
                    }
                    if (result != null)
                        try {
                            JSONObject json = new JSONObject(result.getResultJson());
                            results.put(Integer.valueOf(id), new JSONObject(json.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return results;
    }

    /**
     * Sets uploaded to 1 on each listed row id, so those rows no longer appear in
     * queryNotUploadedResults. An empty set just opens and closes the connection. The updates are
     * not wrapped in a transaction, so each one commits on its own.
     */
    public void markUploaded(Set<Integer> ids) {
        SQLiteDatabase db = openDatabase();
        for (Iterator<Integer> iterator = ids.iterator(); iterator.hasNext(); ) {
            Integer id = iterator.next();
            ContentValues values = new ContentValues();
            values.put("uploaded", Integer.valueOf(1));
            db.update("local_scan_cache", values, "_id=" + id, null);
        }
        closeDatabase();
    }
}
