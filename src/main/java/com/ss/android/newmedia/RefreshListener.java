/*
 * Callback with one method, onRefresh, taking no arguments and returning nothing.
 */
package com.ss.android.newmedia;

public interface RefreshListener {
    void onRefresh();
}
