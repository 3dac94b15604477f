/*
 * Opens template.db at schema version 1 and creates the single tb_template table. Its columns
 * match those read and written by TemplateDbHelper, including display_order, which is used for
 * sorting.
 */
package com.ss.android.picture.fun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.android.common.util.AppLogger;

class TemplateOpenHelper extends SQLiteOpenHelper {
    final String createTableSql = "CREATE TABLE tb_template ( id INTEGER PRIMARY KEY, title VARCHAR, status INTEGER, is_rotate INTEGER, url_str VARCHAR, thumbnail_str VARCHAR, effect_str VARCHAR, inputInfos_str VARCHAR, display_order INTEGER )";

    public TemplateOpenHelper(Context context) {
        super(context, "template.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // A failure to create the table is only logged, so the database still opens without
            // it.
            database.execSQL(createTableSql);
        } catch (Exception e) {
            AppLogger.e("DBHelper", "create db exception: " + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
