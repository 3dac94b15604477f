/*
 * An IntentService, so intents are handled one after another on a worker thread, and the service
 * stops once its queue is empty. The row id is read from the intent's data uri. The row and its
 * file are reached through DownloadDao, and the notifications through DownloadNotifier. Downloads
 * are started and paused through WebDownloader.
 */
package com.ss.android.newmedia.download;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;

import java.io.File;

/**
 * Runs what the download notifications send, for the download whose row the intent's data names:
 * DELETE stops it and removes it with its file, OPEN launches the downloaded app or opens the
 * file, HIDE drops the completed notification, CLICK pauses a running download or (re)starts
 * any other.
 */
public class DownloadNotifyService extends IntentService {
    static final String ACTION_DELETE = "android.ss.intent.action.DOWNLOAD_DELETE";
    static final String ACTION_OPEN = "android.ss.intent.action.DOWNLOAD_OPEN";
    static final String ACTION_HIDE = "android.ss.intent.action.DOWNLOAD_HIDE";
    static final String ACTION_CLICK = "android.ss.intent.action.DOWNLOAD_CLICK";

    public DownloadNotifyService() {
        super("DownloadNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        // Intents without a data uri are ignored.
        if (uri == null)
            return;
        long id = ContentUris.parseId(uri);
        String action = intent.getAction();
        DownloadNotifier notifier = DownloadNotifier.getInstance(this);
        if (ACTION_DELETE.equals(action)) {
            WebDownloader.pause(id);
            // The file path must be read before the row is deleted; afterwards the query finds
            // nothing.
            String path = queryString(uri, "local_filename");
            DownloadDao.getInstance(this).delete(uri);
            if (path != null)
                new File(path).delete();
            // Notifications are tagged "<state>:<id>" for states 1 to 3, so all three possible
            // tags for this download are cancelled.
            for (int state = 1; state <= 3; state++)
                notifier.cancelNotification(state + ":" + id);
        } else if (ACTION_OPEN.equals(action)) {
            open(uri);
            // The notification is updated after open runs, even when launching failed, since open
            // catches its own errors.
            notifier.updateNotification(this, id);
        } else if (ACTION_HIDE.equals(action)) {
            notifier.updateNotification(this, id);
        } else if (ACTION_CLICK.equals(action)) {
            // When pause returns false, the download is started instead, with no extra headers.
            if (!WebDownloader.pause(id))
                WebDownloader.start(this, id, null);
        }
    }

    private void open(Uri uri) {
        String packageName = queryString(uri, "package");
        String path = queryString(uri, "local_filename");
        try {
            // An installed package of the download is launched in preference to opening the
            // downloaded file.
            if (!StringUtils.isEmpty(packageName) && PackageUtils.isInstalled(this, packageName)) {
                Intent launch = PackageUtils.getLaunchIntent(this, packageName);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            } else if (path != null && new File(path).exists()) {
                // An .apk gets the package archive MIME type. Other files get a type from their
                // extension, which may be null.
                String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                Intent view = new Intent(Intent.ACTION_VIEW);
                // The file is shared as a FileProvider content uri under the authority
                // "<package>.fileprovider". The read grant lets the receiving app open it.
                view.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)), type);
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(view);
            }
        } catch (Exception e) {
        }
    }

    private String queryString(Uri uri, String column) {
        Cursor cursor = DownloadDao.getInstance(this).query(uri, new String[] {column}, null, null, null);
        try {
            // Null when the row is gone or the column is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
