/*
 * Stores scan results in SQLite so they can be sent later and tracked until they are marked
 * uploaded. One lazily created instance shares a single database handle: it is opened on the first
 * outstanding openDatabase call and closed when the matching closeDatabase brings the count back
 * to zero. Each method opens and closes around its own work. saveScanResults writes each result as
 * a Java-serialized blob plus a path hash, file time and size. loadPendingIds returns the ids of
 * rows with uploaded=0, loadScanResults turns ids back into objects, and markUploaded sets
 * uploaded=1 so those rows stop being pending.
 */
package com.baidu.security.avp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.config.SecurityConfig;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReplayCache {

    private static ReplayCache instance = null;
    private ReplayCacheDbHelper dbHelper = null;
    private SQLiteDatabase database = null;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; both methods are synchronized,
     * so the count check and the open or close happen as one step.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private ReplayCache() {
        this.dbHelper = new ReplayCacheDbHelper(AppContextHolder.getContext());
    }

    public static ReplayCache getInstance() {
        synchronized (ReplayCache.class) {
            // Creation happens under the class lock, so concurrent first calls build only one
            // instance and one helper.
            if (instance == null) {
                instance = new ReplayCache();
            }
            return instance;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first open of a cycle creates the handle; nested or concurrent users get the
        // same object, e.g. going from count 1 to 2 shares it and going from 2 back to 1 keeps it
        // open.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Closing only at zero keeps the handle usable for other callers still between their own
        // open and close.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public void saveScanResults(List<AvpScanResult> avpScanResults) {
        SQLiteDatabase db = openDatabase();
        try {
            // All inserts of one call share a transaction; an exception escaping the loop skips
            // setTransactionSuccessful, so endTransaction rolls back every row of that call.
            db.beginTransaction();
            for (AvpScanResult avpScanResult : avpScanResults) {
                byte[] bytes = null;
                ByteArrayOutputStream bop = null;
                ObjectOutputStream oos = null;
                try {
                    bop = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(bop);
                    oos.writeObject(avpScanResult);
                    oos.flush();
                    // If serialization throws, bytes stays null and the row is still inserted,
                    // with a null result.
                    bytes = bop.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(bop);
                    FileUtils.closeQuietly(oos);
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("path_md5", Md5Utils.md5(avpScanResult.getPath()));
                // Timestamp and size are stored as text; for a missing file, File reports 0 for
                // both.
                contentValues.put("file_timestamp", "" + new File(avpScanResult.getPath()).lastModified());
                contentValues.put("file_size", "" + new File(avpScanResult.getPath()).length());
                contentValues.put("uploaded", "0");
                contentValues.put("result", bytes);
                db.insert("upload_for_replay_cache", null, contentValues);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    public void markUploaded(ArrayList<Integer> ids) {
        if (ids == null) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        // Each id is updated separately and outside any transaction; an exception for one id is
        // printed, and the remaining ids are still updated.
        for (Integer id : ids) {
            ContentValues updates = new ContentValues();
            updates.put("uploaded", 1);
            try{
                db.update("upload_for_replay_cache", updates, "_id=" + id, null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        closeDatabase();
    }

    public ArrayList<Integer> loadPendingIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        SQLiteDatabase db = openDatabase();
        Cursor cur = null;

        try {
            cur = db.query("upload_for_replay_cache", null, "uploaded=0", null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    int id = cur.getInt(cur.getColumnIndex("_id"));
                    ids.add(id);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            closeDatabase();
        }
        return ids;
    }

    public ArrayList<AvpScanResult> loadScanResults(ArrayList<Integer> ids) {
        ArrayList<AvpScanResult> results = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        StringBuilder strIds = new StringBuilder();
        strIds.append("(");
        // Builds a parenthesized list of quoted ids for the IN clause, e.g. ids 3 and 7 give
        // ('3','7').
        for (int i = 0; i < ids.size(); i++) {
            strIds.append("'");
            strIds.append(ids.get(i));
            strIds.append("'");
            if (i != ids.size() - 1) {
                strIds.append(",");
            }
        }
        strIds.append(")");
        LogUtils.logInfo(SecurityConfig.sdkName, "checkNotUploadSuccessRecord ids : " + strIds.toString());

        Cursor cur = null;
        try {
            cur = db.query("upload_for_replay_cache", null,
                    "_id in " + strIds.toString(), null, null, null, null);
            // Results follow cursor order rather than the order of ids, and an id with no row is
            // simply absent.
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    byte[] bytes = cur.getBlob(cur.getColumnIndex("result"));
                    ByteArrayInputStream bip = null;
                    ObjectInputStream ois = null;
                    try {
                        bip = new ByteArrayInputStream(bytes);
                        ois = new ObjectInputStream(bip);
                        AvpScanResult avpScanResult = (AvpScanResult)ois.readObject();
                        results.add(avpScanResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(bip);
                        FileUtils.closeQuietly(ois);
                    }
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            closeDatabase();
        }
        return results;
    }
}
