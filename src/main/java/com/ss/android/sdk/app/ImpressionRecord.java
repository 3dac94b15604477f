/*
 * Holds a single impression entry read by ImpressionBucket.drain; startTime is measured on the
 * elapsedRealtime clock.
 */
package com.ss.android.sdk.app;

class ImpressionRecord {
    public String id;

    public int type;

    public long startTime;

    public long duration;

    public long maxDuration;

    public String value;

    private ImpressionRecord() {
    }
}
