/*
 * Turns a horizontal swipe into back navigation: with isSwipeReversed true a right swipe goes
 * back, otherwise a left swipe does. Each handler returns true only when it handled the swipe.
 */
package com.ss.android.sdk.web;

import com.ss.android.common.ui.view.SwipeListener;

class SwipeBackListener implements SwipeListener {
    
    final BaseActivity activity;

    SwipeBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSwipeRight() {
        if (activity.isSwipeEnabled() && activity.isSwipeReversed()) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSwipeLeft() {
        if (activity.isSwipeEnabled() && !activity.isSwipeReversed()) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
    
}
