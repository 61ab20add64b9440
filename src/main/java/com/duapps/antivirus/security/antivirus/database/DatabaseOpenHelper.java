/*
 * Creates the SQLite schema for AntivirusDatabase, taking the file name and version from the
 * owning instance. SQLiteOpenHelper calls onCreate only when the file is first made, building the
 * trust and scan result tables; onUpgrade is empty, so a raised version changes no tables.
 */
package com.duapps.antivirus.security.antivirus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseOpenHelper extends SQLiteOpenHelper {
    final AntivirusDatabase owner;

    /**
     * 杀毒模块数据库初始化
     * @param owner
     * @param context
     */
    public DatabaseOpenHelper(AntivirusDatabase owner, Context context) {
        super(context, owner.databaseName, null, owner.databaseVersion);
        this.owner = owner;
    }

    /**
     * 创建数据库，生成信任列表，扫描结果两张表
     * @param db 数据库对象
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTrustTable(db);
        createScanResultTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 创建信任列表
     * @param db 数据库对象
     */
    private void createTrustTable(SQLiteDatabase db) {
        // pkgname is not unique here; AntivirusDatabase.setTrustLevel keeps one row per package by
        // updating before inserting.
        String createTable = "create table if not exists trust_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,pkgname TEXT " +
                ",appname TEXT " +
                ",securityLevel TEXT)";
        db.execSQL(createTable);
    }

    /**
     * 创建扫描结果表
     * @param db 数据库对象
     */
    private void createScanResultTable(SQLiteDatabase db) {
        String createTable = "create table scan_result_table" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "path Text UNIQUE ON CONFLICT REPLACE," +
                "packagename Text," +
                "securitylevel INTEGER," +
                "virus_name Text," +
                "virus_map Text," +
                "risk Text," +
                "privacy Text," +
                "type Text)";
        db.execSQL(createTable);
    }

}
