/*
 * Starts an in-app download. download looks up the newest row for the same URL in DownloadDao and
 * then does one of three things: it resumes that row, asks DownloadEnvironment to compare a
 * finished file against its ETag, or inserts a new pending row and starts it. start runs one
 * DownloadThread per id, tracked in running, and pause only raises a flag on that thread.
 * updateNotifications reads every row into DownloadInfo for DownloadNotifier. running is shared
 * between callers and the threads, and every access here holds its lock.
 */
package com.ss.android.newmedia.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.DownloadEnvironment;
import com.ss.android.newmedia.DownloadRequest;
import com.ss.android.newmedia.download.provider.DownloadContract;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-app downloader: a row in DownloadDao per download, a DownloadThread while it runs, and
 * DownloadNotifier showing every row after each change.
 */
public class WebDownloader {
    /** Running downloads by id; a thread removes itself when it ends. */
    static final Map<Long, DownloadThread> running = new HashMap<Long, DownloadThread>();

    /**
     * Returns the download id, or -1. A URL already downloaded is not fetched again while the
     * server reports the same ETag; an unfinished one goes on in its own row.
     */
    public static long download(String url, String filename, boolean redirect, Context context, String referer,
            List<Header> headers, boolean showNotification) {
        try {
            DownloadDao dao = DownloadDao.getInstance(context);
            // Sorting by _id descending makes moveToFirst pick the newest row when the same URL
            // has several.
            Cursor cursor = dao.query(DownloadContract.CONTENT_URI, null, "uri=?", new String[] {url}, "_id DESC");
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    String etag = cursor.getString(cursor.getColumnIndexOrThrow("etag"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
                    // Any status outside the success and error ranges counts as unfinished and is
                    // resumed with the new headers; start ignores it while its thread is still
                    // running, so repeated calls don't start a second thread.
                    if (!DownloadContract.isStatusCompleted(status)) {
                        start(context, id, headers);
                        return id;
                    }
                    // A finished row is reused only if it succeeded, kept an ETag and its file
                    // still exists. Otherwise the code falls through and inserts a fresh row, so a
                    // row that ended with 495 leads to a new row for the same URL.
                    if (DownloadContract.isStatusSuccess(status) && !StringUtils.isEmpty(etag) && new File(path).exists()) {
                        DownloadEnvironment.getInstance(context).checkModified(new DownloadRequest(Uri.parse(url)), etag, id);
                        return id;
                    }
                }
            } finally {
                // Closing in finally also covers the two early returns above.
                cursor.close();
            }
            // getExternalFilesDir can return null when shared storage is unavailable, so the path
            // falls back to a downloads folder in internal storage; the chosen path is stored in
            // the row as local_filename.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null)
                dir = new File(context.getFilesDir(), "downloads");
            ContentValues values = new ContentValues();
            values.put("uri", url);
            values.put("title", filename);
            values.put("referer", referer);
            values.put("redirect", Integer.valueOf(redirect ? 1 : 0));
            values.put("local_filename", new File(dir, URLUtil.guessFileName(url, null, null)).getPath());
            values.put("status", Integer.valueOf(DownloadContract.STATUS_PENDING));
            // Unlike NativeDownloader, a false showNotification hides the download entirely.
            values.put("visibility", Integer.valueOf(showNotification
                    ? DownloadContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadContract.VISIBILITY_HIDDEN));
            // Only a non-negative id starts a thread; a negative insert result goes back to the
            // caller unchanged.
            long id = dao.insert(values);
            if (id >= 0)
                start(context, id, headers);
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts or resumes download id unless it is running. */
    public static void start(Context context, long id, List<Header> headers) {
        // Checking and inserting under one lock keeps two callers from each creating a thread for
        // the same id.
        synchronized (running) {
            if (running.containsKey(id))
                return;
            // The application context is passed so the thread holds no reference to a calling
            // Activity.
            DownloadThread thread = new DownloadThread(context.getApplicationContext(), id, headers);
            running.put(id, thread);
            thread.start();
        }
    }

    /** Returns false when download id was not running. */
    static boolean pause(long id) {
        // The thread stays in running after being flagged, so start for this id returns without
        // effect until the thread has ended.
        synchronized (running) {
            DownloadThread thread = running.get(id);
            if (thread == null)
                return false;
            thread.paused = true;
            return true;
        }
    }

    /** Hands every row to DownloadNotifier. */
    public static void updateNotifications(Context context) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        Cursor cursor = DownloadDao.getInstance(context).query(DownloadContract.CONTENT_URI, null, null, null, null);
        try {
            // Each DownloadInfo is built from the cursor's current row, so all rows are read
            // before finally closes the cursor.
            while (cursor.moveToNext())
                infos.add(new DownloadInfo(cursor));
        } finally {
            cursor.close();
        }
        DownloadNotifier.getInstance(context).updateNotifications(infos);
    }
}
