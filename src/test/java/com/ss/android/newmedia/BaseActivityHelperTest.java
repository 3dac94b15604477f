/*
 * Checks that BaseActivityHelper needs two back presses to leave: the first only shows the "Press
 * back again to exit" toast, the second finishes the activity.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app data needed
public class BaseActivityHelperTest {

    @Test
    public void secondBackPressExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivityHelper helper = new BaseActivityHelper(activity);
        // After one press the activity is still running and only the toast has been shown.
        helper.handleBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        helper.handleBackPressed();
        assertTrue(activity.isFinishing());
    }
}
