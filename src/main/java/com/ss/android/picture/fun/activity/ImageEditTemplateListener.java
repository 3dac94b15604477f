/*
 * Click handler that logs a "template_button" event and opens or closes the edit activity's
 * template panel through togglePanel.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class ImageEditTemplateListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("template_button");
        activity.togglePanel();
    }

    final ImageEditActivity activity;
    ImageEditTemplateListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}
