/*
 * Copies the current row of a cursor into public fields. Columns are found by name, so the cursor
 * must be positioned on a row and contain all eight columns. A missing column makes
 * getColumnIndexOrThrow throw IllegalArgumentException.
 */
package com.ss.android.newmedia.download;

import android.database.Cursor;

/**
 * A snapshot of one row of the downloads table, as DownloadNotifier shows it.
 */
public class DownloadInfo {
    public long id;
    public int status;
    public int visibility;
    /**
     * -1 while the length is unknown, the table default, which DownloadThread keeps when the
     * server sends no length.
     */
    public long totalBytes;
    public long currentBytes;
    public String title;
    public String description;
    public String packageName;

    DownloadInfo(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
        currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
    }
}
