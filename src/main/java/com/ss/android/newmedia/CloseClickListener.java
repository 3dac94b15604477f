/*
 * Routes a tap on the news dialog's left button to the dialog's click listener as the negative
 * button; without a listener the tap does nothing.
 */
package com.ss.android.newmedia;

import android.content.DialogInterface;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NewsAlertDialog dialog;

    CloseClickListener(NewsAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog.clickListener != null) {
            this.dialog.clickListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
