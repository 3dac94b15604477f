/*
 * Plain mutable record of a named log's switch, size, duration, timing, count, tag and upload
 * flags.
 */
package com.ss.android.common.applog;

class LogSettings {
    public String name;
    public boolean enabled;

    public int size;
    public long duration;

    public long timestamp;
    public int count;

    public long lastTime;
    public String tag;

    public boolean uploading;

    public boolean sent;
}
