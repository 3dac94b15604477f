/*
 * Click handler that logs a "template_button" event with the "viewfinder" label and opens or
 * closes the main screen's template panel.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class MainTemplateListener implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("template_button", "viewfinder");
        activity.togglePanel();
    }

    final MainActivity activity;
    MainTemplateListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
