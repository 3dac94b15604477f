/*
 * Forwards clicks on the view it is attached to to SubmitFeedbackActivity.onActionClick, keeping
 * no state of its own.
 */
package com.ss.android.newmedia.feedback;

import android.view.View;

class SubmitFeedbackActionClickListener implements View.OnClickListener {

    final SubmitFeedbackActivity activity;

    SubmitFeedbackActionClickListener(final SubmitFeedbackActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.onActionClick();
    }
}
