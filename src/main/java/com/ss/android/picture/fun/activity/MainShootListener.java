package com.ss.android.picture.fun.activity;

import android.view.View;

class MainShootListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("shoot", "viewfinder");
        // takePicture is requested before onShootStarted runs.
        activity.cameraView.takePicture();
        activity.onShootStarted();
    }

    final MainActivity activity;
    MainShootListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
