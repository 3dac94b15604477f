/*
 * Commits a preferences editor asynchronously; a null editor throws NullPointerException.
 */
package com.ss.android.common.util;

import android.content.SharedPreferences;

public class SharedPrefsCompat {

    /** Writes the editor's changes in the background (Editor.apply). */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
