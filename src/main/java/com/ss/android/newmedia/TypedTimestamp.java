/*
 * Plain holder pairing an integer type with a time in milliseconds.
 */
package com.ss.android.newmedia;

class TypedTimestamp {
    public int type;
    public long timeMillis;

    public TypedTimestamp(int type, long timeMillis) {
        super();
        this.type = type;
        this.timeMillis = timeMillis;
    }
}
