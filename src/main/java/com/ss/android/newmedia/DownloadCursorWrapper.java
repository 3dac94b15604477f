/*
 * Presents raw download rows through a cursor whose status, reason and local_uri columns are
 * computed when read. status goes through DownloadEnvironment.translateStatus. reason is derived
 * from the raw status, depending on whether that translation gives 16 or 4. local_uri becomes a
 * file URI or a content URI depending on the destination column. Every other column is read
 * straight from the wrapped cursor.
 */
package com.ss.android.newmedia;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.io.File;

/**
 * Wraps a download cursor, translating the status, reason and local_uri columns.
 */
class DownloadCursorWrapper extends CursorWrapper {
    private Uri contentUri;

    public DownloadCursorWrapper(Cursor cursor, Uri contentUri) {
        super(cursor);
        this.contentUri = contentUri;
    }

    @Override
    public int getInt(int columnIndex) {
        // Routing through getLong means getInt also returns the translated status and reason.
        return (int) getLong(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        if (getColumnName(columnIndex).equals("reason")) {
            return mapReason(super.getInt(getColumnIndex("status")));
        } else if (getColumnName(columnIndex).equals("status")) {
            return DownloadEnvironment.translateStatus(super.getInt(getColumnIndex("status")));
        } else {
            return super.getLong(columnIndex);
        }
    }

    @Override
    public String getString(int columnIndex) {
        return (getColumnName(columnIndex).equals("local_uri"))
                ? getLocalUri() : super.getString(columnIndex);
    }

    private String getLocalUri() {
        // This read goes through the overridden getLong, which passes destination through
        // unchanged.
        long destinationType = getLong(getColumnIndex("destination"));
        if (destinationType == 1L
                || destinationType == 0L) {
            String localPath = getString(getColumnIndex("local_filename"));
            if (localPath == null) {
                return null;
            }
            return Uri.fromFile(new File(localPath)).toString();
        }

        // return content URI for cache download
        long downloadId = getLong(getColumnIndex("_id"));
        // Any other destination yields contentUri with the row's _id appended, so id 7 gives
        // contentUri followed by /7.
        return ContentUris.withAppendedId(contentUri, downloadId).toString();
    }

    /**
     * Maps a raw status to a reason.
     */
    private long mapReason(int status) {
        long failureReason = 0;

        switch (DownloadEnvironment.translateStatus(status)) {
            case 16:
                failureReason = mapErrorCodeToReason(status);
                break;

            case 4:
                failureReason = mapPausedReasonToReason(status);
                break;

            default: // arbitrary value when status is not an error
                failureReason = 0;
                break;
        }

        return failureReason;
    }

    private long mapPausedReasonToReason(int status) {
        switch (status) {
            case 194:
                return 1;

            case 195:
                return 2;

            case 196:
                return 3;

            default:
                // Any other raw status whose translation is 4, for example 197, maps to 4.
                return 4;
        }
    }

    private long mapErrorCodeToReason(int status) {
        // Codes 400 to 487 and 500 to 599 are returned as they are, so raw 404 gives reason 404.
        // Only the remaining codes are mapped below, for example 492 to 1001.
        if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
            return status;
        }
        switch (status) {
            case 492:
                return 1001;

            case 493:
            case 494:
                return 1002;

            case 495:
                return 1004;

            case 497:
                return 1005;

            case 198:
                return 1006;

            case 199:
                return 1007;

            case 489:
                return 1008;

            case 488:
                return 1009;

            default:
                return 1000;
        }
    }
}
