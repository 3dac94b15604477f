/*
 * Holds an immutable timestamp, count and duration, all fixed at construction.
 */
package com.ss.android.sdk.app;

public class ImpressionStamp {
    public final long timestamp;

    public final int count;

    public final long duration;

    public ImpressionStamp(long ts, int cnt, long dur) {
        timestamp = ts;
        count = cnt;
        duration = dur;
    }
}
