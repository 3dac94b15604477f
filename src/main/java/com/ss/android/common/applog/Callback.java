/*
 * Declares one no-argument flush method for implementers to provide.
 */
package com.ss.android.common.applog;

public interface Callback {
    public void flush();
}
