/*
 * Lets an object load its settings from a given preferences instance.
 */
package com.ss.android.newmedia;

import android.content.SharedPreferences;

/**
 * Reads its values from the "misc_config" preferences (ConfigReadTask).
 */
public interface ClearCallback {
    void readFrom(SharedPreferences prefs);
}
