package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ss.android.newmedia.data.AlertData;
import com.ss.android.newmedia.e.AppRatingPrompt;
import com.ss.android.picture.fun.PictureFunApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** The server's alert list (AppRatingPrompt) ends as a dialog on the current screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class AlertManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void alertFromTheServerShowsAsADialog() throws Exception {
        BaseAppData appData = BaseAppData.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        appData.activityRef = new WeakReference(activity);
        AlertManager alertManager = appData.getCacheManager();

        AppRatingPrompt prompt = new AppRatingPrompt(RuntimeEnvironment.getApplication(), alertManager.handler, true);
        prompt.show();
        prompt.join(10000);
        // the list arrives, the image loads on the loader's thread, the check fires after the alert's time
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(alertManager.isDialogShowing());
    }

    @Test
    public void atMostTwentyAlertsAreKept() throws Exception {
        AlertManager alertManager = BaseAppData.getInstance().getCacheManager();
        List<AlertData> alerts = new ArrayList<AlertData>();
        for (int i = 1; i <= 25; i++) {
            alerts.add(AlertData.fromJson(new JSONObject().put("id", i).put("title", "t" + i)));
        }
        alertManager.handleMessage(alertManager.handler.obtainMessage(10003, alerts));
        assertEquals(20, alertManager.pendingAlerts.size());
    }
}
