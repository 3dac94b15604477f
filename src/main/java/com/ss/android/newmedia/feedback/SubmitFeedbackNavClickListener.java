/*
 * Forwards clicks on the view it is attached to to SubmitFeedbackActivity.onNavClick, holding only
 * the activity reference.
 */
package com.ss.android.newmedia.feedback;

import android.view.View;

class SubmitFeedbackNavClickListener implements View.OnClickListener {

    final SubmitFeedbackActivity activity;

    SubmitFeedbackNavClickListener(final SubmitFeedbackActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.onNavClick();
    }
}
