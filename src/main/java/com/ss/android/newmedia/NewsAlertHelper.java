package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.sdk.web.BaseSplashActivity;

/**
 * Shows an ad hoc news alert over the current activity when it can, and logs show, close and view
 * analytics events. It shares the alert manager's current-dialog slot, so it does not open a
 * second dialog while a tracked one is showing.
 */
public class NewsAlertHelper {
    /**
     * Returns false without showing when there is no current activity, the splash screen is in
     * front, a tracked dialog is showing, or any step throws. It returns true only after the
     * dialog is shown and the show event is logged.
     */
    public static boolean showNewsAlert(String title, String content, String clickUrl, Intent intent) {
        boolean result = false;
        try {
            BaseAppData appData = BaseAppData.getInstance();
            Activity activity = appData.getActivity();
            if(activity == null || activity instanceof BaseSplashActivity) {
                return result;
            }

            AlertManager alertManager = appData.getAlertManager();
            if(alertManager.isDialogShowing()) {
                return result;
            }

            Dialog dialog = createAlertDialog(activity, title, content, intent);
            alertManager.setCurrentDialog(dialog);
            dialog.show();
            logAlertEvent(activity.getApplicationContext(), "news_alert_show");
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    private static Dialog createAlertDialog(Activity context, String title, String content, Intent intent) {
        Context appContext = context.getApplicationContext();
        NewsAlertDialog alertDialog = new NewsAlertDialog(context);
        alertDialog.setTitleText(title);
        alertDialog.setContentText(content);
        // The button listener gets the application context, so it holds no reference to the
        // activity.
        alertDialog.setClickListener(new AlertButtonListener(appContext, intent));
        return alertDialog;
    }

    static void logAlertEvent(Context context, String type) {
        Analytics.onEvent(context, "", type);
    }
}
