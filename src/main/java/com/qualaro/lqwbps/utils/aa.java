package com.qualaro.lqwbps.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 模板库查询
 */
public class aa {
    private final SQLiteDatabase db;

    public aa(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor a(String sql) {
        return db.rawQuery(sql, null);
    }
}
