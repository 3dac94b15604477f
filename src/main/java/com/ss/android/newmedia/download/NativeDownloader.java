/*
 * Builds a DownloadManager.Request from the URL, an optional Referer, extra headers, a title and a
 * destination file, then enqueues it with the system download service, and turns any exception
 * along the way into -1.
 */
package com.ss.android.newmedia.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.ss.android.common.util.StringUtils;

import org.apache.http.Header;

import java.util.List;

/**
 * Hands a download to the system DownloadManager, which shows its own notifications and always
 * follows redirects.
 */
public class NativeDownloader {

    /**
     * Returns the system download id, or -1. filename is the title shown; the file is named
     * after the URL in the app's external downloads directory.
     */
    public static long enqueueDownload(String url, String filename, boolean redirect, Context context, String referer,
            List<Header> headers, boolean showNotification) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The Referer is added first, so a Header named Referer in headers is added after it
            // as a second value rather than replacing it.
            if (!StringUtils.isEmpty(referer))
                request.addRequestHeader("Referer", referer);
            if (headers != null) {
                for (Header header : headers)
                    request.addRequestHeader(header.getName(), header.getValue());
            }
            if (!StringUtils.isEmpty(filename))
                request.setTitle(filename);
            // The file name is guessed only from the URL, so filename changes the title but never
            // the path; two URLs that guess the same name aim at the same file name.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, null, null));
            // A false showNotification still shows the notification while the download runs; it
            // only leaves out the notice on completion.
            request.setNotificationVisibility(showNotification
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : DownloadManager.Request.VISIBILITY_VISIBLE);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (Exception e) {
            return -1;
        }
    }
}
