/*
 * Runs raw SQL without bind arguments on a database supplied by the caller; the caller closes the
 * returned Cursor.
 */
package com.qualaro.lqwbps.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 模板库查询
 */
public class TemplateDatabase {
    private final SQLiteDatabase db;

    public TemplateDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }
}
