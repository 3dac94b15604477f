/*
 * Sends a conditional GET for a download's URI in an AsyncTask and tells DownloadEnvironment
 * whether the resource changed since the given ETag. A 304 response reports it unchanged. Any
 * other status reports it modified, and that includes a redirect, because redirects are not
 * followed. A failure to connect or to read the status only prints the stack trace, so neither
 * callback runs.
 */
package com.ss.android.newmedia;

import android.os.AsyncTask;

import com.ss.android.newmedia.net.HttpConfig;

import java.net.HttpURLConnection;
import java.net.URL;

class ConditionalDownloadTask extends
        AsyncTask
{
    final DownloadEnvironment owner;
    final DownloadRequest item;
    final String etag;
    final long itemId;

    ConditionalDownloadTask(DownloadEnvironment environment, DownloadRequest request, String etag, long itemId)
    {
        super();
        owner = environment;
        item = request;
        this.etag = etag;
        this.itemId = itemId;
    }

    protected Object doInBackground(Object params[])
    {
        return doFetch(new Void[0]);
    }

    protected Void doFetch(Void params[])
    {
        HttpURLConnection connection = null;
        try {
            URL downloadUrl = new URL(item.uri.toString());
            connection = (HttpURLConnection)downloadUrl.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.addRequestProperty("User-Agent", HttpConfig.userAgent);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.addRequestProperty("If-None-Match", etag);
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)
            {
                owner.onResourceNotModified(itemId);
            } 
            else {
                owner.onResourceModified(itemId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // The disconnect runs on every path, including after an exception.
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }
}
