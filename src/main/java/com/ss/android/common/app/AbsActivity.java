/*
 * A screen base that tracks whether its view exists and whether it is in the foreground; callers
 * read these through isViewValid and isActive.
 */
package com.ss.android.common.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ss.android.newmedia.BaseAppData;

/**
 * Root of the framework's screens. It keeps the lifecycle state (isViewValid from create to
 * destroy, isActive from resume to pause) and reports each resume and pause to BaseAppData, which
 * is also asked, as the PushCheckListener, to check push on each resume.
 */
public class AbsActivity extends AppCompatActivity {

    private boolean viewValid;
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewValid = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume and before BaseAppData is told, so this screen already reads as
        // active when the listener runs.
        active = true;
        BaseAppData.getInstance().onActivityResumed(this);
        // The push check runs only after the resume has been recorded.
        BaseAppData.getInstance().onResumeCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        BaseAppData.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so code run during teardown already sees the view as
        // invalid.
        viewValid = false;
        super.onDestroy();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isViewValid() {
        return viewValid;
    }
}
