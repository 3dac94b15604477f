/*
 * Reads and updates rows of the download provider through DownloadDao, keyed by row id. queryByUrl
 * finds a URL's latest row, and isIgnored tests whether a finished row's file still exists.
 * checkModified hands a row to a background ConditionalDownloadTask. The package-private
 * onResourceNotModified and onResourceModified update the row for the two possible answers: the
 * completed notification is shown again, or the row is reset and restarted in WebDownloader.
 */
package com.ss.android.newmedia;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ss.android.newmedia.download.DownloadDao;
import com.ss.android.newmedia.download.WebDownloader;
import com.ss.android.newmedia.download.provider.DownloadContract;

import java.io.File;

/**
 * The in-app download manager as the rest of the app sees it: the state of a URL's download in
 * the DownloadManager status codes (1 pending, 2 running, 4 paused, 8 successful, 16 failed), and
 * the check whether a finished download is still the server's current file.
 */
public class DownloadEnvironment {
    private static DownloadEnvironment instance;
    private final Context context;

    private DownloadEnvironment(Context context) {
        // Keeps the application context, so the singleton holds no activity; the context passed on
        // later calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadEnvironment getInstance(Context context) {
        if (instance == null)
            instance = new DownloadEnvironment(context);
        return instance;
    }

    /**
     * Pending and running map one to one. The paused-by-app code and 194, 195 and 196 all become
     * paused, and success becomes successful. Every other code, errors included, becomes failed.
     */
    public static int translateStatus(int status) {
        switch (status) {
            case DownloadContract.STATUS_PENDING:
                return DownloadManager.STATUS_PENDING;
            case DownloadContract.STATUS_RUNNING:
                return DownloadManager.STATUS_RUNNING;
            case DownloadContract.STATUS_PAUSED_BY_APP:
            case 194:
            case 195:
            case 196:
                return DownloadManager.STATUS_PAUSED;
            case DownloadContract.STATUS_SUCCESS:
                return DownloadManager.STATUS_SUCCESSFUL;
            default:
                return DownloadManager.STATUS_FAILED;
        }
    }

    /**
     * The newest download of the url, or null. Runs a query; call it off the main thread.
     */
    public DownloadEntry queryByUrl(String url) {
        // Sorting by _id descending puts the newest row for the URL first, so only that row is
        // read.
        Cursor cursor = new DownloadCursorWrapper(DownloadDao.getInstance(context).query(DownloadContract.CONTENT_URI,
                null, "uri=?", new String[] {url}, "_id DESC"), DownloadContract.CONTENT_URI);
        try {
            if (!cursor.moveToFirst())
                return null;
            DownloadEntry entry = new DownloadEntry(this);
            entry.downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            entry.statusCode = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            entry.sizeBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
            entry.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
            entry.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
            return entry;
        } finally {
            cursor.close();
        }
    }

    /**
     * A finished download whose file has since been removed no longer counts.
     */
    public boolean isIgnored(DownloadEntry entry) {
        // Only a successful entry can be ignored; any other state, a failure included, still
        // counts.
        if (entry.statusCode != DownloadManager.STATUS_SUCCESSFUL)
            return false;
        String path = null;
        Cursor cursor = DownloadDao.getInstance(context).query(
                ContentUris.withAppendedId(DownloadContract.CONTENT_URI, entry.downloadId), null, null, null, null);
        try {
            if (cursor.moveToFirst())
                path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
        } finally {
            cursor.close();
        }
        // A row that is gone or has no local_filename counts the same as a deleted file.
        return path == null || !new File(path).exists();
    }

    /**
     * Asks the server whether the finished download id of request.uri still matches etag.
     */
    public void checkModified(DownloadRequest request, String etag, long id) {
        // The thread pool executor lets several checks run at once instead of queueing behind
        // other AsyncTasks on the serial executor.
        new ConditionalDownloadTask(this, request, etag, id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The stored file is current: its completed notification is shown again instead of a new
     * download.
     */
    void onResourceNotModified(long id) {
        ContentValues values = new ContentValues();
        // Only visibility changes; the status, byte counts and file stay as they are, and
        // updateNotifications is called afterwards.
        values.put("visibility", Integer.valueOf(DownloadContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        DownloadDao.getInstance(context).update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id), values, null, null);
        WebDownloader.updateNotifications(context);
    }

    /**
     * The server has a newer file: the download starts over in the same row.
     */
    void onResourceModified(long id) {
        ContentValues values = new ContentValues();
        // The status, byte counts and etag are reset in one update before WebDownloader.start is
        // called, so the row already reads as a fresh pending download when it is started.
        values.put("status", Integer.valueOf(DownloadContract.STATUS_PENDING));
        values.put("current_bytes", Long.valueOf(0L));
        values.put("total_bytes", Long.valueOf(-1L));
        values.putNull("etag");
        values.put("visibility", Integer.valueOf(DownloadContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        DownloadDao.getInstance(context).update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id), values, null, null);
        WebDownloader.start(context, id, null);
    }
}
