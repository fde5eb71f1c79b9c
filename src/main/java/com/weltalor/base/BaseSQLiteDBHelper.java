/*
 * SQLiteOpenHelper base whose onCreate and onUpgrade are empty, so on its own it creates no tables
 * and a version bump changes no schema; subclasses override them.
 */
package com.weltalor.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库基类，表由子类在 onCreate 里建。
 */
public class BaseSQLiteDBHelper extends SQLiteOpenHelper {

    public BaseSQLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
