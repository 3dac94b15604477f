/*
 * Wraps a LongSparseArray of boxed Long values keyed by download id; callers walk it with size,
 * keyAt and valueAt, or read one id through get.
 */
package com.ss.android.newmedia.download.provider;

import android.util.LongSparseArray;

/**
 * A map from download id to a long sample (bytes per second, or a timestamp); an absent id reads
 * as 0.
 */
public class DownloadSpeedTracker {
    private final LongSparseArray<Long> values = new LongSparseArray<Long>();

    public void put(long id, long value) {
        values.put(id, value);
    }

    public void delete(long id) {
        values.delete(id);
    }

    public long get(long id) {
        Long value = values.get(id);
        // A stored 0 and an absent id both read as 0, so get cannot tell them apart.
        return value != null ? value.longValue() : 0L;
    }

    public int size() {
        return values.size();
    }

    public long keyAt(int index) {
        return values.keyAt(index);
    }

    public long valueAt(int index) {
        // valueAt reaches only stored entries, so index must lie in 0..size()-1.
        return values.valueAt(index).longValue();
    }
}
