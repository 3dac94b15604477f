/*
 * Lets an object save its settings into a supplied preferences editor.
 */
package com.ss.android.newmedia;

import android.content.SharedPreferences;

/**
 * Writes its values into the "misc_config" preferences (ConfigWriteTask).
 */
public interface EditorCallback {
    void writeTo(SharedPreferences.Editor editor);
}
