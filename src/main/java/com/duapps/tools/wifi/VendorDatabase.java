/*
 * Keeps a SQLite table mapping the first three bytes of a MAC address to a vendor name, filled
 * from a bundled properties asset when the database is created. getInstance hands out one helper
 * built over the application context. getVendorName converts a colon-separated address to the same
 * integer key the loader stores and returns the matching name. Both sides build the key from the
 * bytes in reverse order, so they agree.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.antivirus.base.AntivirusApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Mac Address对应的供应商名称库<br>
 */
public final class VendorDatabase extends SQLiteOpenHelper {
    private VendorDatabase(Context context) {
        super(context, "device.db", null, 1);
    }

    /**
     * volatile, together with the second null check inside the lock, makes the lazy singleton get
     * constructed at most once across threads.
     */
    private static volatile VendorDatabase instance;

    /**
     * 获得实例
     *
     * @return 返回已创建的实例，不存在时构造该实例.
     */
    public static VendorDatabase getInstance() {
        if (null == instance) {
            synchronized (VendorDatabase.class) {
                if (null == instance) {
                    instance = new VendorDatabase(AntivirusApp.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created, so the asset is loaded then
        // and not on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"VENDOR\" ( \"MAC\" INTEGER PRIMARY KEY NOT NULL , \"NAME\" TEXT NOT NULL );");
        InputStream is = null;
        try {
            is = AntivirusApp.getInstance().getAssets().open("deviceVendor.dat");
            Properties p = new Properties();
            p.load(is);
            Set<Object> keySet = p.keySet();
            for (Object o : keySet) {
                String mac = o.toString();
                // Only six-character keys are loaded, and their byte pairs are reversed before
                // parsing: "001A2B" becomes "2B1A00", stored as 2824704.
                if (mac.length() == 6) {
                    db.execSQL("INSERT INTO VENDOR(MAC, NAME) VALUES(?, ?);", new Object[]{Integer.parseInt(mac
                            .substring(4, 6)
                            + mac.substring(2, 4) + mac.substring(0, 2), 16), p.get(o)});
                }
            }
        } catch (IOException e) {
            // An I/O or SQL failure ends the loading loop and leaves the rows inserted so far; the
            // stream is still closed in finally.
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用Mac地址查找供应商名称
     *
     * @param mac Mac地址
     * @return 供应商名称，未找到时返回null
     */
    public final String getVendorName(String mac) {
        String[] macs = mac.split(":");
        String name = null;
        // Requires at least three colon-separated hex groups. "00:1a:2b:..." gives "2b1a00", the
        // same 2824704 the loader stored. A shorter or non-hex string throws, since only
        // SQLException is caught.
        int macAddress = Integer.parseInt(macs[2] + macs[1] + macs[0], 16);
        Cursor cursor = null;
        try {
            // The key is an int built here, so it is appended to the SQL text directly. The method
            // returns the first matching name, or null if there is none.
            cursor = getReadableDatabase().rawQuery("SELECT NAME FROM VENDOR WHERE MAC = " + macAddress, new String[]{});
            if (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor){
                cursor.close();
            }
        }
        return name;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from below version 2 renames two prefixes to "Android ASUSTek", which
        // getDeviceType classifies as Android because the vendor starts with "Android". A failed
        // update is logged and the other still runs.
        if (oldVersion < 2) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("AC220B", "Android ASUSTek");
            m.put("D850E6", "Android ASUSTek");
            Set<String> mac = m.keySet();
            for (String smac : mac) {
                int macAddress = Integer.parseInt(smac.substring(4, 6) + smac.substring(2, 4) + smac.substring(0, 2), 16);
                try {
                    db.execSQL("UPDATE VENDOR SET NAME=? WHERE MAC=?;", new Object[]{m.get(smac), macAddress});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
