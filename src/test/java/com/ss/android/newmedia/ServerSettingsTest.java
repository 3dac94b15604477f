/*
 * Runs an AbsActivity against StubServer to check BaseAppData's server-settings fetch and its
 * command acknowledgement. Resuming a screen starts a background fetch. waitFor polls a condition
 * up to 200 times, 50 ms apart, idling the main looper each round so results posted back get
 * applied. The second test gives handleResponseHeaders a reply with an X-SS-Command header. It
 * then waits until the stub server has recorded the acknowledgement and pendingCommandIds is empty
 * again.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.picture.fun.PictureFunApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A screen's resume fetches the server settings; a server command in a reply header is acknowledged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class ServerSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void resumeAScreen() {
        // The theme is set before setup, which creates the views, so the AppCompat views find an
        // AppCompat theme.
        ActivityController<AbsActivity> controller = Robolectric.buildActivity(AbsActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most about 10 seconds; waitFor itself asserts nothing, so a timeout shows up as the
        // caller's next assertion failing.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resumeAppliesTheServerSettings() throws Exception {
        final BaseAppData data = BaseAppData.getInstance();
        // Starting at 0 shows that the 3 checked later came from the fetch.
        assertEquals(0, data.getMaxNotifyCount());
        resumeAScreen();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.getMaxNotifyCount() != 0;
            }
        });
        // settings.json: "app": {"max_notify_count": 3, "notify_fresh_period": 600, ...}
        assertEquals(3, data.getMaxNotifyCount());
        assertEquals(600, data.getNotifyFreshPeriod());
    }

    @Test
    public void commandHeaderIsAcknowledged() throws Exception {
        final BaseAppData data = BaseAppData.getInstance();
        // The resume starts its own command sync, which is waited out first so it cannot overlap
        // the acknowledgement checked below.
        resumeAScreen();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !data.commandSyncRunning.get(); // the resume's own sync found nothing to send
            }
        });
        // A current-time id keeps lines left in the shared ack file by earlier runs from matching
        // this one.
        final String id = String.valueOf(System.currentTimeMillis());
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("X-SS-Command", "[{\"\":" + id + "}]"); // the id's key is emptied in the tree
        // handleResponseHeaders reads the command ids from the header; the acknowledgement is then
        // sent in the background.
        data.handleResponseHeaders(response);
        final File acks = new File(System.getProperty("stubserver.store"), "command_ack.jsonl");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // the server records the ack before it answers; the ids are dropped on its answer
                return acks.isFile() && new String(Files.readAllBytes(acks.toPath()), "UTF-8").contains("[" + id + "]")
                        && data.pendingCommandIds.isEmpty();
            }
        });
        // The id must appear under the "command_ids" key, not just anywhere in the file.
        assertTrue(new String(Files.readAllBytes(acks.toPath()), "UTF-8").contains("\"command_ids\":[" + id + "]"));
        assertTrue(data.pendingCommandIds.isEmpty());
    }
}
