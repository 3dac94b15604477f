package com.ss.android.sdk.web;

import com.ss.android.common.util.AppLogger;
import com.ss.android.sdk.auth.AuthCallback;

/**
 * All callbacks are ignored once the activity's view is gone. An error or cancel falls back
 * to the web authorization page, and a success binds the account.
 */
class QzoneAuthListener implements AuthCallback {

    final AuthorizeActivity activity;

    QzoneAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthError(int errCode, String errMsg, String errDetail) {
        if (activity.isViewValid()) {
            activity.openAuthPage();
        }
    }

    @Override
    public void onAuthSuccess(String openId, String token, String expires) {
        AppLogger.debug("AuthorizeActivity", "qzone sso complete: " + openId + " " + expires);
        if (activity.isViewValid()) {
            activity.bindAccount(openId, token, expires);
        }
    }

    @Override
    public void onAuthCancel() {
        if (activity.isViewValid()) {
            activity.openAuthPage();
        }
    }
}
