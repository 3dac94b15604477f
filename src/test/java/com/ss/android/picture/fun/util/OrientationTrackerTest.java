/*
 * Tests OrientationTracker fed through OrientationSensorListener. The main looper's clock is
 * advanced with idleFor so delayed reports come due. Each tracker starts at DEGREE_0.
 */
package com.ss.android.picture.fun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {

    /**
     * Set by the tracker's listener; null means nothing was reported.
     */
    private Rotation reported;

    @Test
    public void settledOrientationIsReportedOnceAfterTheDelay() {
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication());
        tracker.setListener(rotation -> reported = rotation);
        OrientationSensorListener sensor = new OrientationSensorListener(tracker, RuntimeEnvironment.getApplication(), 2);

        // A reading of 100 leads to no report even after 1000 ms. A following reading of 200 is
        // reported as DEGREE_180 within 300 ms.
        sensor.onOrientationChanged(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(reported);
        sensor.onOrientationChanged(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Rotation.DEGREE_180, reported);
    }

    @Test
    public void unknownOrientationAndReturnToCurrentReportNothing() {
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication());
        tracker.setListener(rotation -> reported = rotation);
        OrientationSensorListener sensor = new OrientationSensorListener(tracker, RuntimeEnvironment.getApplication(), 2);

        // -1, then 300, then 20: after 1.5 s nothing is reported and the current rotation is still
        // DEGREE_0, which the last reading lies near.
        sensor.onOrientationChanged(-1);
        sensor.onOrientationChanged(300);
        sensor.onOrientationChanged(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(reported);
        assertEquals(Rotation.DEGREE_0, tracker.currentRotation);
    }
}
