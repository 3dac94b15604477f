/*
 * Queue entry pairing a fixed event type with mutable data and timestamp.
 */
package com.ss.android.common.applog;

class LogItem {
    public final EventType type;
    public Object data;
    public long timestamp;

    public LogItem(EventType type) {
        this.type = type;
    }
}
