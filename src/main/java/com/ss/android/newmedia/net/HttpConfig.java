/*
 * Holds one user agent string for the whole process; it stays null until something sets it.
 */
package com.ss.android.newmedia.net;

/**
 * Settings shared by the framework's own HTTP connections.
 */
public class HttpConfig {
    public static String userAgent;
}
