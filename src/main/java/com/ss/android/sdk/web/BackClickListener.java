/*
 * Routes title-bar back button clicks to BaseActivity.onBackClicked, which subclasses may
 * override.
 */
package com.ss.android.sdk.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;
    
    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked();
    }
}
