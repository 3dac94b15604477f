/*
 * Handles a click on the guide's start button. It logs an accept event and opens the ad app when
 * the download toggle is selected, and otherwise logs a cancel event. In either case it then tells
 * the host activity to leave the guide.
 */
package com.ss.android.sdk.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.sdk.web.BaseSplashActivity;
import com.ss.android.sdk.web.FragmentHostActivity;

class BindAcceptListener implements View.OnClickListener {

    final BindAppFragment fragment;

    BindAcceptListener(BindAppFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        final FragmentActivity activity = fragment.getActivity();
        if (fragment.downloadButton.isSelected()) {
            // The tag carries the item id unless the id is 0. For example, id 7 gives
            // "bind_accept_7" and id 0 gives plain "bind_accept"; the cancel tag follows the same
            // rule.
            String tag = fragment.appInfo.id == 0 ? "bind_accept" : "bind_accept_" + fragment.appInfo.id;
            Analytics.onEvent(fragment.getActivity(), "splash_ad", tag);
            AppUtils.openAdApp(fragment.appInfo.appUrl, fragment.appInfo.downloadUrl, activity, true, null, null, true);
        } else {
            String tag = fragment.appInfo.id == 0 ? "bind_cancel" : "bind_cancel_" + fragment.appInfo.id;
            Analytics.onEvent(fragment.getActivity(), "splash_ad", tag);
        }


        // The two host checks are independent, so a host of neither kind is left open after the
        // click.
        if (activity instanceof BaseSplashActivity) {
            ((BaseSplashActivity) activity).onBindAppDone();
        }
        if (activity instanceof FragmentHostActivity) {
            ((FragmentHostActivity) activity).onBackPressed();
        }
    }
}
