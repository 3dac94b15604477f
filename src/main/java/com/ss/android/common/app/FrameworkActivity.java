/*
 * An activity base that adds overridable window options, applied during creation.
 */
package com.ss.android.common.app;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Screen base with window hooks: a full-screen window, and an ad mode that leaves the screen out
 * of usage tracking.
 */
public class FrameworkActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate, so they are in place before any content
        // view is set.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isAdMode() {
        return false;
    }

    public boolean isTrackEnabled() {
        // Subclasses turn tracking off by returning true from isAdMode; the value is read again on
        // each call.
        return !isAdMode();
    }
}
