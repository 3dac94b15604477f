/*
 * Receives each reply's status and headers as an Apache HttpResponse that has no body.
 */
package com.ss.android.common.util;

import org.apache.http.HttpResponse;

/** Receives the headers of every response NetworkUtils reads (registered with setHeaderHandler). */
public interface HeaderHandler {
    void handleResponseHeaders(HttpResponse response);
}
