/*
 * Shows a one-button notice dialog built from a string resource, and does nothing when there is no
 * live activity to host it.
 */
package com.ss.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;

public class NoticeUtils {

    /** Shows the notice whose text is the string resource noticeId in a dialog over the activity. */
    public static void show(Activity activity, int noticeId) {
        // A null or finishing activity gets no dialog, so callers need not check first.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(noticeId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
