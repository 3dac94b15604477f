/*
 * Click handler that logs a "swap" viewfinder event and asks the camera view to switch to the
 * other camera.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class MainSwapListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("swap", "viewfinder");
        activity.cameraView.switchCamera();
    }

    final MainActivity activity;
    MainSwapListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
