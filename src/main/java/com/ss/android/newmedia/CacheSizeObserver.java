/*
 * Receives the byte total computed for the request numbered requestId.
 */
package com.ss.android.newmedia;

public interface CacheSizeObserver {
    void onCacheSizeUpdated(int requestId, long totalBytes);
}
