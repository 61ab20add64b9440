/*
 * Stores serialized scan results in the CacheDbHelper database and reads them back, through one
 * process-wide instance. Every public operation brackets its work with openDatabase and
 * closeDatabase. These two share a reference count, so the writable connection is opened by the
 * first caller and closed only when the last one releases it. A row matches only while the file's
 * path MD5, last-modified time and length all equal the stored strings. Editing or replacing a
 * file therefore makes its old entry unreachable rather than deleting it.
 */
package com.baidu.security.engine.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.bde.model.BdeResult;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheStore {

	/**
	 * Created lazily under the class lock in getInstance; the constructor reads the context from
	 * AppContextHolder, so that holder must be set before the first call.
	 */
	private static CacheStore instance;

	public static CacheStore getInstance() {
		synchronized (CacheStore.class) {
			if (instance == null) {
				instance = new CacheStore();
			}
			return instance;
		}
	}

	private SQLiteDatabase database;
	private CacheDbHelper dbHelper;
	/**
	 * Number of callers currently holding the database; both methods that change it are
	 * synchronized, so increment-then-open and decrement-then-close never interleave.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private CacheStore() {
		dbHelper = new CacheDbHelper(AppContextHolder.getContext());
	}

	/**
	 * 开启数据库操作
	 */
	public synchronized SQLiteDatabase openDatabase() {
		// Only the step from 0 to 1 opens the database. For example, two overlapping readers raise
		// the count to 2, and both get the same instance.
		if (openCount.incrementAndGet() == 1) {
			// Opening new database
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * 关闭数据库操作
	 */
	public synchronized void closeDatabase() {
		// Calls must pair one-to-one with openDatabase, because the close happens only when the
		// count returns exactly to 0.
		if (openCount.decrementAndGet() == 0) {
			// Closing database
			database.close();
		}
	}

	/**
	 * 通过缓存获取bde结果
	 * @param path 文件路径
	 */
	public BdeResult getCachedResult(String path) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream oin = null;
		try {
			File file = new File(path);

			// The key is rebuilt from the file as it is now; File reports 0 for both lastModified
			// and length when the path does not exist.
			String[] args = new String[] {Md5Utils.md5(path),
					file.lastModified() + "", file.length() + ""};

			cursor = database.query("bde_cache_info", new String[] { "result" },
					"path_md5=? and file_timestamp=? and file_size=? ", args, null, null, null);

			BdeResult bdeResult = null;

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					byte[] resultBlob = cursor.getBlob(cursor.getColumnIndex("result"));

					bais = new ByteArrayInputStream(resultBlob);
					oin = new ObjectInputStream(bais);
					// The blob holds Java serialization of a BdeResult written by saveResults; if
					// it cannot be read back, the exception is caught and the method returns null.
					bdeResult = (BdeResult) oin.readObject();
				}
			}
			return bdeResult;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The cursor and database are released on every path, including exceptions, which
			// keeps the open count balanced.
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
			FileUtils.closeQuietly(bais);
			FileUtils.closeQuietly(oin);
		}
		// Reached only after a caught exception, so an unreadable row behaves like a cache miss.
		return null;
	}

	/**
	 * bde结果存储缓存
	 * @param list 存储的bde结果集
	 */
	public void saveResults(List<BdeResult> list) {
		SQLiteDatabase database = openDatabase();

		// A null list still opened the database above, so it is closed again without any write to
		// keep the open count balanced.
		if (list != null) {
			database.beginTransaction();
			Cursor cursor = null;

			try {
				for (BdeResult result : list) {
					ByteArrayOutputStream baos = null;
					ObjectOutputStream oos = null;
					byte[] resultBlob = null;
					// If writeObject fails, resultBlob stays null and only this result is skipped;
					// the rest of the list is still written.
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

					if (resultBlob != null && resultBlob.length > 0) {
						ContentValues values = new ContentValues();
						values.put("path_md5", Md5Utils.md5(result.getPath()));
						// Timestamp and size are read at save time, so getCachedResult matches the
						// row only while the file stays unchanged.
						values.put("file_timestamp", new File(result.getPath()).lastModified() + "");
						values.put("file_size", new File(result.getPath()).length() + "");
						values.put("result", resultBlob);

						File file = new File(result.getPath());
						// Results whose path no longer exists are serialized but not written.
						if (file.exists()) {
							String[] args = new String[] {Md5Utils.md5(result.getPath()),
									file.lastModified() + "", file.length() + ""};

							cursor = database.query("bde_cache_info", new String[]{"result"},
									"path_md5=? and file_timestamp=? and file_size=? ", args, null, null, null);
							// A row with the same key is updated in place, so repeated saves of an
							// unchanged file do not add duplicate rows.
							if (cursor != null && cursor.moveToFirst()) { // 文件已经在数据库中
								database.update("bde_cache_info", values,
										"path_md5=? and file_timestamp=? and file_size=? ", args);
							} else { // 数据库中没有记录
								database.insert("bde_cache_info", null, values);
							}

							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
				// All writes for the list commit together; if an unchecked exception skips this
				// line, endTransaction rolls back the whole batch.
				database.setTransactionSuccessful();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				database.endTransaction();
				closeDatabase();
			}
		} else {
			closeDatabase();
		}
	}

	/**
	 * 清空所有缓存
	 */
	public void clearAll() {
		SQLiteDatabase database = openDatabase();
		// Removes every row but keeps the table, so later reads and writes need no schema step.
		database.execSQL("delete from bde_cache_info");
		closeDatabase();
	}
}
