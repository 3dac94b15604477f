/*
 * monitorImageLoad logs one load and forwards every non-200 load to AppLog.sendImageSample as an
 * error report. The two counters grow only through onImageLoadSuccess and onImageLoadFailure and
 * are printed alongside sampled times and errors.
 */
package com.ss.android.common.monitor;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.AppLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps count of image downloads that succeed and fail and logs each load with its time, size
 * and status (200 success, 1 failed or too large, else NetworkUtils.getErrorType). Sampled load
 * times and failed loads go to the CDN log service through AppLog.
 */
public class ImageLoadMonitor {

    private static final String TAG = "ImageLoadMonitor";

    /**
     * AtomicInteger lets any thread bump the counts without a lock; nothing here resets them.
     */
    private static final AtomicInteger successCount = new AtomicInteger();
    private static final AtomicInteger failureCount = new AtomicInteger();

    public static void monitorImageLoad(String url, long duration, int size, int status, String extra,
            Throwable error) {
        // This method leaves the counters untouched; they change only through the two calls below.
        if (status == 200) {
            AppLogger.d(TAG, "image " + url + " " + size + " bytes in " + duration + " ms");
        } else {
            AppLogger.w(TAG, "image " + url + " status " + status + " after " + duration + " ms"
                    + (extra != null ? " (" + extra + ")" : "") + (error != null ? ": " + error : ""));
            // The message is built like a query string, for example
            // url=u&status=1&duration=350&size=0, with &extra=… appended when extra is set, and
            // goes out as a non-sample report carrying the error.
            AppLog.sendImageSample(status, "url=" + url + "&status=" + status + "&duration=" + duration
                    + "&size=" + size + (extra != null ? "&extra=" + extra : ""), false, error);
        }
    }

    public static void onImageLoadSuccess() {
        successCount.incrementAndGet();
    }

    public static void onImageLoadFailure() {
        failureCount.incrementAndGet();
    }

    /** A sampled load time on the network of the given NetworkType value. */
    public static void reportLoadTime(String url, int networkType, long duration) {
        AppLogger.info(TAG, "load time " + duration + " ms on network " + networkType + " ("
                + successCount.get() + " ok / " + failureCount.get() + " failed): " + url);
        // Sent as a sample with status 200 and no error, whatever the network type.
        AppLog.sendImageSample(200, "url=" + url + "&net=" + networkType + "&duration=" + duration, true, null);
    }

    /**
     * Load errors are only logged here, not sent.
     */
    public static void reportLoadError(String url, int networkType, int errorType) {
        AppLogger.info(TAG, "load error " + errorType + " on network " + networkType + " ("
                + successCount.get() + " ok / " + failureCount.get() + " failed): " + url);
    }
}
