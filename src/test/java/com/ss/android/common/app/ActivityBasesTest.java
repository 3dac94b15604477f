/*
 * Checks that AbsActivity, FrameworkActivity and BaseActivity all report resume and pause to the
 * installed BaseAppData and track their own active and view-valid state. RecordingAppData takes
 * the place of the app-data singleton and records each report as a string. The test drives each
 * base through create, start, resume, pause, stop and destroy in that order, and after each one
 * reads the last two records.
 */
package com.ss.android.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.AppContext;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityBasesTest {

    /**
     * Empty subclasses, so each base is run with only the behavior it brings itself.
     */
    public static class AbsScreen extends AbsActivity {
    }

    public static class FrameworkScreen extends FrameworkActivity {
    }

    public static class BaseScreen extends BaseActivity {
    }

    /** Records the lifecycle reports instead of running the app's session logic. */
    static class RecordingAppData extends BaseAppData {
        /**
         * One entry per report, in call order, such as "resumed BaseScreen".
         */
        final List<String> calls = new ArrayList<String>();

        RecordingAppData(AppContext app) {
            super(app, "/test", "");
        }

        static RecordingAppData install(AppContext app) {
            // Cleared first so the recording instance is the one getInstance returns, as the test
            // asserts right after installing it.
            sInstance = null;
            RecordingAppData data = new RecordingAppData(app);
            initInstance(data);
            return data;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            calls.add("resumed " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            calls.add("paused " + activity.getClass().getSimpleName());
        }
    }

    @Test
    public void everyBaseReportsResumeAndPauseAndKeepsItsState() {
        final Context context = RuntimeEnvironment.getApplication();
        RecordingAppData data = RecordingAppData.install(new AppContext() {
            public String getAppName() { return "test"; }
            public String getChannel() { return "local"; }
            public Context getContext() { return context; }
            public int getVersionCode() { return 1; }
            public String getVersionName() { return "1.0"; }
            public String getServerDeviceId() { return ""; }
            public String getAppKey() { return ""; }
        });
        assertSame(data, BaseAppData.getInstance());

        // Each screen adds exactly one resume and one pause record, so after the loop the list
        // holds three pairs in this order.
        Class<?>[] screens = { AbsScreen.class, FrameworkScreen.class, BaseScreen.class };
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends AbsActivity> controller =
                    Robolectric.buildActivity((Class<? extends AbsActivity>) screen);
            // Set on the not yet created activity so the theme is in place when its window is
            // built during create().
            controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            AbsActivity activity = controller.create().start().resume().get();
            assertTrue(activity.isViewValid());
            assertTrue(activity.isActive());
            // Pausing alone must clear isActive; isViewValid stays true until destroy.
            controller.pause();
            assertFalse(activity.isActive());
            controller.stop().destroy();
            assertFalse(activity.isViewValid());

            String name = screen.getSimpleName();
            // The last two records must be this screen's resume then pause, which shows stop and
            // destroy add no reports.
            assertEquals("resumed " + name, data.calls.get(data.calls.size() - 2));
            assertEquals("paused " + name, data.calls.get(data.calls.size() - 1));
        }
        // 3 screens × (resume + pause) = 6; an extra or repeated report from any base would change
        // this count.
        assertEquals(6, data.calls.size());
    }
}
