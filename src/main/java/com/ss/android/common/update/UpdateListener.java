/*
 * Single-method callback with no arguments; it carries no result of the check.
 */
package com.ss.android.common.update;

/**
 * Told when an update check has finished.
 */
public interface UpdateListener {
    void onUpdateChecked();
}
