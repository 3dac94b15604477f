/*
 * Handles the two buttons of a news alert dialog. Every click first dismisses the dialog. The
 * negative button then logs a close event, while the positive button launches the stored intent
 * and logs a view event.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class AlertButtonListener implements DialogInterface.OnClickListener {
    final Context context;
    final Intent intent;

    AlertButtonListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
                NewsAlertHelper.logAlertEvent(this.context, "news_alert_close");
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // A failed launch is only printed, so the view event is logged only when
                // startActivity returns without throwing.
                try {
                    this.context.startActivity(this.intent);
                    NewsAlertHelper.logAlertEvent(this.context, "news_alert_view");
                } catch(Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }

    }
}
