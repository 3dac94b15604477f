/*
 * Holds the most recently resumed activity weakly, so that activity can still be garbage
 * collected.
 */
package com.ss.android.newmedia;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was resumed last.
 */
public class ActivityTracker {
    private static WeakReference sLastActivity;

    public static void onResume(Activity activity) {
        sLastActivity = new WeakReference(activity);
    }
}
