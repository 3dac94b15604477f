package com.ss.android.picture.fun.activity;

import android.view.View;

class MainShootListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("shoot", "viewfinder");
        // The capture (focus first) is requested before the buttons are disabled.
        activity.cameraView.requestCapture();
        activity.disableButtons();
    }

    final MainActivity activity;
    MainShootListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
