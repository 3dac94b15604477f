/*
 * Reacts to rotation changes by closing the main activity's template panel when the rotation
 * becomes 90 or 270 degrees while the panel is open.
 */
package com.ss.android.picture.fun.activity;

import com.ss.android.picture.fun.util.DegreeListener;
import com.ss.android.picture.fun.util.Rotation;

class MainOrientationListener
    implements DegreeListener
{

    public void onDegreeChanged(Rotation rotation)
    {
        // Rotations of 0 or 180 degrees, or a closed panel, leave everything unchanged.
        if((rotation.equals(Rotation.DEGREE_90) || rotation.equals(Rotation.DEGREE_270)) && 
            activity.isPanelOpen())
            activity.togglePanel();
    }

    final MainActivity activity;
    MainOrientationListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
