/*
 * Camera shutter callback that starts the main activity's animations when the shutter fires.
 */
package com.ss.android.picture.fun.activity;

class MainShutterCallback
    implements android.hardware.Camera.ShutterCallback
{

    public void onShutter()
    {
        activity.playAnimations();
    }

    final MainActivity activity;
    MainShutterCallback(MainActivity activity)
    {
        this.activity = activity;
    }
}
