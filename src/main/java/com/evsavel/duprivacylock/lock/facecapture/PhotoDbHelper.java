/*
 * Stores captured photos in the SQLite table photos, with constructors that chain down to
 * SQLiteOpenHelper and default to the file captureUserFace.db at schema version 3. onCreate builds
 * the table, and onUpgrade to version 3 reads every row out, drops and recreates the table, then
 * inserts the rows again through savePhoto. savePhoto and updateDiff write rows and are
 * synchronized on the helper instance, while the static helpers query or delete against any
 * database passed in. Queries that list rows return them newest first by _id, and the caller owns
 * each returned cursor.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsavel.duprivacylock.lock.LockManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoDbHelper
  extends SQLiteOpenHelper
{
  /**
   * The factory is passed straight to SQLiteOpenHelper, where null selects the default cursor.
   */
  public PhotoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }
  
  public PhotoDbHelper(Context context, String name, int version)
  {
    this(context, name, null, version);
  }
  
  
  public PhotoDbHelper(Context context, String name)
  {
    // Version 3 is the only target that onUpgrade acts on.
    this(context, name, 3);
  }
  
  public PhotoDbHelper(Context context)
  {
    this(context, "captureUserFace.db");
  }
  
  public void onCreate(SQLiteDatabase db)
  {
    // No method here writes the extra column, so it stays NULL in every row this class inserts.
    db.execSQL("create table photos(_id INTEGER PRIMARY KEY autoincrement NOT NULL, time long, name TEXT, package TEXT, image blob, diff long, extra TEXT )");
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The switch is on the target version, so any upgrade to a version other than 3 leaves the
    // schema unchanged.
    switch (newVersion)
    {
    case 3:
      // Recreate the table, carrying any existing photos over to it
      Cursor cursor = queryAll(db);
      // With no rows there is nothing to carry over, so the table is simply dropped and rebuilt.
      if (cursor.getCount() == 0) {
        cursor.close();
        db.execSQL(String.format("DROP TABLE %s", new Object[] { "photos" }));
        onCreate(db);
      } else {
        // Every row, image blobs included, is held in memory until it is reinserted; queryAll
        // sorts by _id DESC, so index 0 is the newest row.
        List records = new ArrayList();
        while (cursor.moveToNext()) {
          PhotoRecord pr = new PhotoRecord();
          pr.packageName = cursor.getString(cursor.getColumnIndex("package"));
          pr.image = cursor.getBlob(cursor.getColumnIndex("image"));
          pr.name = cursor.getString(cursor.getColumnIndex("name"));
          pr.time = cursor.getLong(cursor.getColumnIndex("time"));
          records.add(pr);
        }
        cursor.close();
        db.execSQL(String.format("DROP TABLE %s", new Object[] { "photos" }));
        onCreate(db);
        for (int i=records.size()-1;i>=0;i--) {
          PhotoRecord pr = (PhotoRecord) records.get(i);
          if (null!= pr) {
            // Only time, package, name and image are carried over; diff restarts at 0 and every
            // row gets a new _id, oldest first, so the newest rows keep the highest ids.
            savePhoto(db, pr.time, pr.packageName, pr.name, pr.image,0L);
          }
        }
      }
      break;
    }
  }
  
  /**
   * The new-photo flag in LockManager is set after every call, whatever db.insert returns.
   */
  public synchronized void savePhoto(SQLiteDatabase db, long time, String packageName, String name, byte[] image, long diff)
  {
    ContentValues values = new ContentValues();
    values.put("time", Long.valueOf(time));
    values.put("name", name);
    values.put("package", packageName);
    values.put("image", image);
    values.put("diff", Long.valueOf(diff));
    db.insert("photos", null, values);
    LockManager.setHasNewPhoto(true);
  }

  /**
   * Returns the number of rows updated, which is 1 when the id exists and 0 otherwise; for
   * example, id 7 with a stored row gives 1. The row is read first and every column is written
   * back with only diff replaced.
   */
  public synchronized int updateDiff(SQLiteDatabase db, int id, long diff)
  {
    int ret = 0;
    Cursor c = queryById(db, id);
    // A non-zero count means moveToNext succeeds, so cv is filled before update runs.
    if (c.getCount() != 0) {
      ContentValues cv = new ContentValues();
      if (c.moveToNext()) {
        cv.put("time", Long.valueOf(c.getLong(c.getColumnIndex("time"))));
        cv.put("name", c.getString(c.getColumnIndex("name")));
        cv.put("package", c.getString(c.getColumnIndex("package")));
        cv.put("image", c.getBlob(c.getColumnIndex("image")));
        cv.put("diff", Long.valueOf(diff));
      }
      ret = db.update("photos", cv, "_id=?", new String[] { String.valueOf(id) });
    }
    c.close();
    return ret;
  }

  public static void deleteAll(SQLiteDatabase db)
  {
    // A null where clause matches every row.
    db.delete("photos", null, null);
  }
  
  public static Cursor queryAll(SQLiteDatabase db)
  {
    // Because _id is an autoincrement key, sorting by _id DESC puts the most recently inserted
    // rows first.
    return db.query("photos", null, null, null, null, null, "_id DESC");
  }
  
  public static Cursor queryByPackage(SQLiteDatabase db, String packageName)
  {
    // String.valueOf turns a null packageName into the text "null", so that case matches only rows
    // whose package is that literal text, not rows where package is NULL.
    return db.query("photos", null, "package=?", new String[] { String.valueOf(packageName) }, null, null, "_id DESC"); 
  }
  
  public static Cursor queryById(SQLiteDatabase db, int id) {
    return db.query("photos", null, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
  }

  /**
   * Deletes every row whose _id is not listed; for ids {3, 5, 9} the clause built is "_id NOT IN
   * (3,5,9)". A null or empty array deletes all rows.
   */
  public static void deleteExcept(SQLiteDatabase db, int[] ids)
  {
    if ((ids == null) || (ids.length == 0))
    {
      deleteAll(db);
      return;
    }
    // Locale.US keeps the digits ASCII whatever the device locale is.
    String where = "_id NOT IN (" + String.format(Locale.US, "%d", new Object[] { Integer.valueOf(ids[0]) });
    for (int i = 1; i < ids.length; i++)
    {
      where = where + String.format(Locale.US, ",%d", new Object[] { Integer.valueOf(ids[i]) });
    }
    where = where + ")";
    db.delete("photos", where, null);
  }

  public static void deleteById(SQLiteDatabase db,int _id)
  {
    // No rows change when no row has this _id.
    db.execSQL("delete from photos where _id= '" + _id + "'");
  }
}
