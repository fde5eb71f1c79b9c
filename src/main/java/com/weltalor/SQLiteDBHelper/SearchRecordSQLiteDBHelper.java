/*
 * Opens a SQLite database file named searchRecord.db at schema version 1 and, when the base
 * helper's onCreate runs, adds a records table with an autoincrement integer id and a name column
 * of up to 200 characters. Upgrades are handed entirely to the base helper.
 */
package com.weltalor.SQLiteDBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltalor.base.BaseSQLiteDBHelper;

public class SearchRecordSQLiteDBHelper extends BaseSQLiteDBHelper {

    private static String name = "searchRecord.db";
    private static Integer version = 1; // 数据库版本
    public SearchRecordSQLiteDBHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // Runs after the base onCreate, so anything the base creates already exists before the
        // records table is added.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        super.onUpgrade(db, oldVersion, newVersion);
    }
}
