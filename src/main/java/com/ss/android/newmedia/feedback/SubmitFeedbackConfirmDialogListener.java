/*
 * Ignores which button was pressed: it clears the activity's confirmPending flag before calling
 * submitFeedback, so the submit runs with the flag already reset.
 */
package com.ss.android.newmedia.feedback;

import android.content.DialogInterface;

class SubmitFeedbackConfirmDialogListener implements DialogInterface.OnClickListener {

    final SubmitFeedbackActivity activity;

    SubmitFeedbackConfirmDialogListener(final SubmitFeedbackActivity act) {
        activity = act;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.confirmPending = false;
        activity.submitFeedback();
    }
}
