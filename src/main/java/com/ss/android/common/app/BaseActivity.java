/*
 * Main-screen base whose alert permission follows its foreground state.
 */
package com.ss.android.common.app;

import com.ss.android.common.a.AlertEnabledActivity;

/**
 * Base of the app's own main screens; BaseAppData offers update hints only over these, and the
 * alert manager shows its notices (a new feedback reply among them) over them while they are active.
 */
public class BaseActivity extends FrameworkActivity implements AlertEnabledActivity {

    @Override
    public boolean isAlertEnabled() {
        // Answers false whenever the screen is paused or has not yet resumed.
        return isActive();
    }
}
