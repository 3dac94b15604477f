/*
 * Callback pair for activity resumes and pauses, each passing the activity concerned.
 */
package com.ss.android.common.app;

import android.app.Activity;

/**
 * Told of every resume and pause of the framework's activities.
 */
public interface ActivityLifecycleListener {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
