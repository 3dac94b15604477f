/*
 * Plain mutable holder of a name and a long time value.
 */
package com.ss.android.newmedia.data;

public class MessageItem {
    public String name;
    public long time;
}
