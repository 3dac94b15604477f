/*
 * When run, sends message 13 to the authorize activity's handler unless authorization has already
 * started.
 */
package com.ss.android.sdk.web;

class AuthTimeoutTask implements Runnable {

    final AuthorizeActivity activity;
    
    AuthTimeoutTask(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.authStarted) {
            activity.handler.sendEmptyMessage(13);
        }
    }
    
}
