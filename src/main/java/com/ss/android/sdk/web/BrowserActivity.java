/*
 * Adds browser behaviour to the fragment host. The orientation is requested before super.onCreate,
 * so the layout is built in that orientation. Back first walks the page's history. Swipe-back can
 * be switched off for the rest of the activity's life.
 */
package com.ss.android.sdk.web;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.jsbridge.SwipeController;

/**
 * Shows the page of the intent's data in a BrowserFragment. Extras: "title" (else the browser
 * title) and "orientation" (1 = landscape). A page may turn swipe-back off (disable_swipe).
 */
public class BrowserActivity extends FragmentHostActivity implements SwipeController {
    private boolean swipeDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("orientation", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        titleText.setText(StringUtils.isEmpty(title) ? getString(R.string.ss_title_browser) : title);
    }

    @Override
    protected Fragment createFragment() {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle args = new Bundle();
        // The intent's data string becomes the fragment's "url" argument. The host calls
        // createFragment only when no fragment was restored.
        args.putString("url", getIntent().getDataString());
        browserFragment.setArguments(args);
        return browserFragment;
    }

    @Override
    public void onBackPressed() {
        // The activity handles back itself only when the page has no history left to go back to.
        if (fragment instanceof BrowserFragment && ((BrowserFragment) fragment).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    public void disableSwipe() {
        // One-way: nothing here switches swipe-back on again.
        swipeDisabled = true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return !swipeDisabled;
    }
}
