/*
 * Ties an activity to the shared app data. init subscribes the helper to refreshes and release
 * unsubscribes it, so every init needs a matching release. Each refresh ends in onUpdate.
 */
package com.ss.android.newmedia;

import android.app.Activity;

import com.ss.android.common.util.UiUtils;

/**
 * Helper of an app's main activity: runs the start checks, refreshes the app's data through
 * onUpdate() and handles "press back again to exit".
 */
public class BaseActivityHelper implements RefreshListener {

    protected final Activity activity;
    private long lastBackPressedTime;

    public BaseActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The start checks run first, then the helper subscribes, then it updates once, so the
     * activity shows data before any refresh arrives.
     */
    public void init() {
        BaseAppData appData = BaseAppData.getInstance();
        appData.onAppStart(activity);
        appData.refreshListeners.add(this);
        onUpdate();
    }

    /**
     * Refreshes what the app shows; subclasses add their own data.
     */
    protected void onUpdate() {
    }

    @Override
    public void onRefresh() {
        onUpdate();
    }

    /**
     * The first back press shows a tip, a second one within 2 seconds finishes the activity.
     */
    public void handleBackPressed() {
        long now = System.currentTimeMillis();
        // lastBackPressedTime starts at 0, so the first press always shows the tip. Presses at
        // 10,000 and 11,500 ms finish the activity, while a second press at 12,500 ms shows the
        // tip again and restarts the window.
        if (now - lastBackPressedTime < 2000L) {
            activity.finish();
        } else {
            lastBackPressedTime = now;
            UiUtils.showToast(activity, R.string.back_pressed_continuous_tip);
        }
    }

    public void release() {
        BaseAppData.getInstance().refreshListeners.remove(this);
    }
}
