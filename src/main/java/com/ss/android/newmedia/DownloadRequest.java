/*
 * Holds the Uri one download is fetched from; it cannot be reassigned.
 */
package com.ss.android.newmedia;

import android.net.Uri;

/**
 * One download of the in-app download manager: the address it is fetched from.
 */
public class DownloadRequest {
    public final Uri uri;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }
}
