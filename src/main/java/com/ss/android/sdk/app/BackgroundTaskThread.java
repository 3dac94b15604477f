/*
 * Runs its PlatformManager owner's runBackgroundTask on a separate thread once it is started.
 */
package com.ss.android.sdk.app;

/**
 * Runs the owner's background task.
 *
 */
class BackgroundTaskThread extends Thread {
    final PlatformManager owner;

    BackgroundTaskThread(PlatformManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runBackgroundTask();
    }
}
