/*
 * Holds a named session's start time, retry count and sent flag.
 */
package com.ss.android.common.applog;

class SessionRecord {
    final String name;
    long startTime;
    int retryCount;
    boolean sent = false;

    public SessionRecord(String name) {
        this.name = name;
    }
}
