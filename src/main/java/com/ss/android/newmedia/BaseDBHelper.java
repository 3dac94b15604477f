/*
 * Subclasses decide how the database is opened and which AppInfoProvider serves a ContentType.
 * Callers check isDbReady before they use db.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ss.android.common.util.AppLogger;
import com.ss.android.sdk.ContentType;

/**
 * Base of the app's database helpers: opens the database through openDatabase on first use.
 */
public abstract class BaseDBHelper {

    protected final Context context;
    protected SQLiteDatabase db;

    protected BaseDBHelper(Context context) {
        this.context = context;
    }

    protected abstract SQLiteDatabase openDatabase(Context context);

    protected abstract AppInfoProvider getAppInfoProvider(ContentType type);

    /**
     * Opens the database if it is not open yet; false when it cannot be opened.
     */
    protected synchronized boolean isDbReady() {
        if (db != null && db.isOpen()) {
            return true;
        }
        // The method is synchronized, so concurrent callers open at most one database. A null or
        // closed db is reopened on every call, and an exception is logged and leaves db null, so
        // the next call tries again.
        try {
            db = openDatabase(context);
        } catch (Exception e) {
            AppLogger.debug("DBHelper", "open db exception: " + e);
            db = null;
        }
        return db != null && db.isOpen();
    }
}
