/*
 * SQLiteOpenHelper and the one access point to the downloads table. A single instance is created
 * lazily on the application context, the schema is created at version 1, and query, update and
 * delete turn a content uri into an optional _id condition. Callers such as DownloadThread and
 * DownloadNotifyService address rows through CONTENT_URI plus an id.
 */
package com.ss.android.newmedia.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ss.android.newmedia.download.provider.DownloadContract;

/**
 * The in-app downloads table. A uri of CONTENT_URI/&lt;id&gt; addresses one row, CONTENT_URI all
 * of them; selection and arguments narrow either further.
 */
public class DownloadDao extends SQLiteOpenHelper {
    private static final String TABLE = "downloads";
    private static DownloadDao instance;

    private DownloadDao(Context context) {
        super(context, "downloads.db", null, 1);
    }

    public static synchronized DownloadDao getInstance(Context context) {
        // The application context keeps the shared instance from holding on to an activity.
        if (instance == null)
            instance = new DownloadDao(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New rows default to total_bytes -1 (length unknown) and current_bytes 0. DownloadThread
        // later fills in both.
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
                + " description TEXT, package TEXT, referer TEXT, redirect INTEGER DEFAULT 1, etag TEXT,"
                + " local_filename TEXT, destination INTEGER DEFAULT 0, status INTEGER DEFAULT 190,"
                + " visibility INTEGER DEFAULT 1, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The helper caches its opened database, so asking for it on every call does not reopen the
     * file.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    /** Returns the new row's id, or -1. */
    public long insert(ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * With CONTENT_URI itself there is no where clause, so every row is deleted.
     */
    public int delete(Uri uri) {
        return getWritableDatabase().delete(TABLE, where(uri, null), args(uri, null));
    }

    private static boolean hasId(Uri uri) {
        // Any uri other than exactly CONTENT_URI is taken to end in a row id.
        return !DownloadContract.CONTENT_URI.equals(uri);
    }

    private static String where(Uri uri, String selection) {
        if (!hasId(uri))
            return selection;
        // The caller's selection is parenthesised so an OR inside it cannot widen the match beyond
        // the id. Example: "a=1 OR b=2" becomes "_id=? AND (a=1 OR b=2)".
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!hasId(uri))
            return selectionArgs;
        int extra = selectionArgs != null ? selectionArgs.length : 0;
        String[] all = new String[extra + 1];
        // The id goes first to match the leading "_id=?". Example: CONTENT_URI/7 with args ["190"]
        // gives ["7", "190"].
        all[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < extra; i++)
            all[i + 1] = selectionArgs[i];
        return all;
    }
}
