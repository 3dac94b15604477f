/*
 * Worker thread for one download row. It reads the row and marks it running. It then sends an HTTP
 * GET, resuming from the bytes already on disk, and streams the body into the local file while
 * publishing progress. Finally it records the end status. paused is the only cross-thread signal.
 * It is checked before every read and again when deciding the final status. Whatever happens, the
 * finally block removes the id from WebDownloader.running, zeroes the speed and refreshes the
 * notifications.
 */
package com.ss.android.newmedia.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.download.provider.DownloadContract;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches one download into its local file, resuming with a Range request when part of it is
 * there. Progress goes to the row, the speed to DownloadNotifier, at most every half second.
 */
class DownloadThread extends Thread {
    /**
     * Minimum milliseconds between progress writes and speed reports.
     */
    private static final long UPDATE_INTERVAL = 500L;

    final Context context;
    final long id;
    final List<Header> headers;
    /**
     * Volatile because another thread sets it. A read already blocked in the loop still returns or
     * times out before the flag is seen.
     */
    volatile boolean paused;

    DownloadThread(Context context, long id, List<Header> headers) {
        super("Download-" + id);
        this.context = context;
        this.id = id;
        this.headers = headers;
    }

    @Override
    public void run() {
        Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
        DownloadDao dao = DownloadDao.getInstance(context);
        DownloadNotifier notifier = DownloadNotifier.getInstance(context);
        int status;
        try {
            String url;
            String referer;
            boolean redirect;
            File file;
            long current;
            Cursor cursor = dao.query(uri, null, null, null, null);
            try {
                // A missing row ends the thread quietly, though the finally block still runs.
                if (!cursor.moveToFirst())
                    return;
                url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                referer = cursor.getString(cursor.getColumnIndexOrThrow("referer"));
                redirect = cursor.getInt(cursor.getColumnIndexOrThrow("redirect")) != 0;
                file = new File(cursor.getString(cursor.getColumnIndexOrThrow("local_filename")));
                current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
            } finally {
                cursor.close();
            }
            // The resume point is the file's real length, not current_bytes, because the row can
            // lag up to half a second behind the file. Example: row says 4096 and file holds 6000
            // bytes gives "Range: bytes=6000-". A zero count or a missing file starts from 0.
            current = current > 0 && file.exists() ? file.length() : 0L;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(DownloadContract.STATUS_RUNNING));
            dao.update(uri, values, null, null);
            // Notifications are refreshed so the running state shows before any network wait.
            WebDownloader.updateNotifications(context);

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(redirect);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Identity encoding keeps Content-Length and the counted bytes equal to what is
            // written to the file.
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (!StringUtils.isEmpty(referer))
                connection.addRequestProperty("Referer", referer);
            if (headers != null) {
                for (Header header : headers)
                    connection.addRequestProperty(header.getName(), header.getValue());
            }
            if (current > 0)
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            int code = connection.getResponseCode();
            // 200 means the server ignored the Range, so counting restarts at 0 and the file is
            // overwritten. 206 is accepted only when resuming. Any other code ends the download
            // with that code if it is an error status, or with STATUS_UNHANDLED_HTTP_CODE
            // otherwise.
            if (code == HttpURLConnection.HTTP_OK)
                current = 0L;
            else if (code != HttpURLConnection.HTTP_PARTIAL || current == 0)
                throw new StatusException(DownloadContract.isStatusError(code) ? code : DownloadContract.STATUS_UNHANDLED_HTTP_CODE);
            long length = connection.getContentLength();
            // Example: resuming at 6000 with Content-Length 4000 gives total 10000. With no length
            // the total stays -1.
            long total = length >= 0 ? current + length : -1L;
            values = new ContentValues();
            values.put("total_bytes", Long.valueOf(total));
            values.put("etag", connection.getHeaderField("ETag"));
            dao.update(uri, values, null, null);

            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            // Appends when resuming; otherwise the file is truncated.
            OutputStream out = new FileOutputStream(file, current > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.elapsedRealtime();
                long lastBytes = current;
                int n;
                while (!paused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTime >= UPDATE_INTERVAL) {
                        // Speed in bytes per second over the last interval. Example: 262144 bytes
                        // in 512 ms gives 512000.
                        notifier.trackDownloadSpeed(id, (current - lastBytes) * 1000L / (now - lastTime));
                        lastTime = now;
                        lastBytes = current;
                        values = new ContentValues();
                        values.put("current_bytes", Long.valueOf(current));
                        // The row only gets current_bytes here, at most every UPDATE_INTERVAL. The
                        // final count is written after the loop.
                        dao.update(uri, values, null, null);
                        WebDownloader.updateNotifications(context);
                    }
                }
            } finally {
                // The streams and connection are closed even when reading or writing throws.
                out.close();
                in.close();
                connection.disconnect();
            }
            values = new ContentValues();
            values.put("current_bytes", Long.valueOf(current));
            // A pause keeps the partial count for a later resume. Completion sets total_bytes to
            // the bytes actually received, replacing -1 or an estimate.
            if (paused) {
                status = DownloadContract.STATUS_PAUSED_BY_APP;
            } else {
                status = DownloadContract.STATUS_SUCCESS;
                values.put("total_bytes", Long.valueOf(current));
                // getPackageArchiveInfo returns null for a file that is not an APK. Otherwise the
                // package name is stored so the OPEN action can launch the app.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null)
                    values.put("package", info.packageName);
            }
            values.put("status", Integer.valueOf(status));
            dao.update(uri, values, null, null);
        } catch (StatusException e) {
            finish(uri, dao, e.status);
        } catch (Exception e) {
            finish(uri, dao, DownloadContract.STATUS_HTTP_DATA_ERROR);
        } finally {
            // Locks the same running map that WebDownloader uses, so removing this entry does not
            // race with other changes to it.
            synchronized (WebDownloader.running) {
                WebDownloader.running.remove(id);
            }
            notifier.trackDownloadSpeed(id, 0L);
            WebDownloader.updateNotifications(context);
        }
    }

    /**
     * A pause takes precedence: a failure that happens while paused is still stored as paused by
     * app.
     */
    private void finish(Uri uri, DownloadDao dao, int status) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(paused ? DownloadContract.STATUS_PAUSED_BY_APP : status));
        dao.update(uri, values, null, null);
    }

    /** An HTTP reply that ends the download with the given status. */
    private static class StatusException extends Exception {
        final int status;

        StatusException(int status) {
            this.status = status;
        }
    }
}
