/*
 * Callback for OrientationTracker, called on the main thread once a new rotation has been applied.
 */
package com.ss.android.picture.fun.util;

public interface DegreeListener {

    void onDegreeChanged(Rotation rotation);

}
