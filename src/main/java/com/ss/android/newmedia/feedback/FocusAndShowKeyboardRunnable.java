/*
 * Requests focus on the activity's inputEdit and, only if focus is granted and the input method
 * service is available, asks it to show the soft keyboard implicitly.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusAndShowKeyboardRunnable implements Runnable {

    final SubmitFeedbackActivity activity;

    FocusAndShowKeyboardRunnable(final SubmitFeedbackActivity act) {
        activity = act;
    }

    public void run() {
        if(activity.inputEdit.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.showSoftInput(activity.inputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
