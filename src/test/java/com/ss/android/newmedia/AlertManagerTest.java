/*
 * Checks how AlertManager shows dialogs on the current screen: an alert list fetched from the stub
 * server, a new-feedback reply, and the cap on alerts kept. The tests set or bring up a current
 * activity on the shared BaseAppData, feed the manager's handler, and run the main looper until
 * the dialog appears. One stub server serves every test in the class, started before the first and
 * stopped after the last.
 */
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
        // The alert manager shows its dialogs on this activity, so it must be set before the
        // prompt starts.
        appData.activityRef = new WeakReference(activity);
        AlertManager alertManager = appData.getAlertManager();

        AppRatingPrompt prompt = new AppRatingPrompt(RuntimeEnvironment.getApplication(), alertManager.handler, true);
        prompt.show();
        // Waits up to 10 s for the prompt to finish.
        prompt.join(10000);
        // the list arrives, the image loads on the loader's thread, the check fires after the alert's time
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            // Each round moves the main looper clock forward 5 s so the delayed check can fire,
            // and sleeps 50 ms so the loader's thread can make progress, for at most 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(alertManager.isDialogShowing());
    }

    @Test
    public void newFeedbackReplyIsAnnouncedOverTheMainScreen() throws Exception {
        BaseAppData appData = BaseAppData.getInstance();
        // The session start is set to now before the reply is handled.
        appData.setSessionStart(System.currentTimeMillis());
        // the main screen, resumed, becomes the app data's current activity
        Robolectric.buildActivity(com.ss.android.picture.fun.activity.MainActivity.class).setup().get();
        com.ss.android.newmedia.feedback.FeedbackResponse reply =
                new com.ss.android.newmedia.feedback.FeedbackResponse("key", 1, 0, 0, 0, 2);
        com.ss.android.newmedia.feedback.FeedbackItem item = new com.ss.android.newmedia.feedback.FeedbackItem();
        // The single reply item has status 1.
        item.status = 1;
        reply.items = new ArrayList<Object>(java.util.Collections.singletonList(item));
        // Message 10 carries the feedback reply, and idling the main looper handles it straight
        // away.
        appData.getAlertManager().handler.obtainMessage(10, reply).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(appData.getAppContext().getContext().getString(R.string.info_has_new_feedback),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void atMostTwentyAlertsAreKept() throws Exception {
        AlertManager alertManager = BaseAppData.getInstance().getAlertManager();
        List<AlertData> alerts = new ArrayList<AlertData>();
        for (int i = 1; i <= 25; i++) {
            alerts.add(AlertData.fromJson(new JSONObject().put("id", i).put("title", "t" + i)));
        }
        // The message is passed to handleMessage directly, so it is handled at once without the
        // looper; 25 alerts with ids 1 to 25 go in and only 20 are kept.
        alertManager.handleMessage(alertManager.handler.obtainMessage(10003, alerts));
        assertEquals(20, alertManager.pendingAlerts.size());
    }
}
