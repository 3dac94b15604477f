/*
 * Two Robolectric tests of the push path. The first binds PushService and registers PushManager's
 * callback through PushBinder. It then hands PushConnectionListener a deflate-compressed JSON
 * message and checks that the decompressed text reaches PushManager's observers exactly once. The
 * second takes MainActivity through Home and back, then looks among the started services for a
 * PushService intent with send_shake set to true. Both tests call onAppStart first, since that is
 * what starts the push client.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.picture.fun.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * An app registers with PushService under its id (1040), and a message of its connection reaches PushObservable;
 * back in the foreground, the app asks PushService for the handshake.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class PushServiceTest {

    @Test
    public void messageOfARegisteredAppReachesPushObservable() throws Exception {
        // setupService creates the service, so onBind can hand out its binder.
        PushService service = Robolectric.setupService(PushService.class);
        // the app's start loads its settings and starts the push client with the app's own id
        BaseAppData.getInstance().onAppStart(RuntimeEnvironment.getApplication());
        PushManager manager = PushManager.getInstance();
        // registerApp passes the manager's callback across the binder, and the service files it in
        // pushApps under the app's id.
        PushBinder.asInterface(service.onBind(null)).registerApp(manager.callback);
        assertTrue(service.pushApps.containsKey(1040L));

        final List<Object> received = new ArrayList<Object>();
        manager.observable.addObserver(new Observer() {
            public void update(Observable o, Object data) {
                received.add(data);
            }
        });
        // The message is zlib-compressed as it would arrive over the connection; close() writes
        // the final block, so the byte array is complete before it is used.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bytes);
        out.write("{\"title\":\"Hi\",\"text\":\"new template\"}".getBytes("UTF-8"));
        out.close();
        new PushConnectionListener(service, manager.callback).onMessage(bytes.toByteArray());

        // Exactly one update arrives, and its data is the decompressed JSON string.
        assertEquals(1, received.size());
        assertEquals("new template", new JSONObject((String) received.get(0)).getString("text"));
    }

    @Test
    public void returnToTheAppStartsPushServiceWithTheHandshake() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAppData.getInstance().onAppStart(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop(); // Home
        // Services recorded so far are cleared, so the loop below sees only those started on the
        // way back to the app.
        shadowOf(app).clearStartedServices();

        // restart, start and resume are the callbacks an activity gets when it comes back from
        // Home, in that order.
        main.restart().start().resume();
        // Idling the main looper runs any work the resume posted, which may be where the service
        // gets started.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shake = false;
        // getNextStartedService takes one recorded intent at a time until none is left, and the |=
        // keeps any match found along the way.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null;) {
            shake |= PushService.class.getName().equals(sent.getComponent().getClassName())
                    && sent.getBooleanExtra("send_shake", false);
        }
        assertTrue("no handshake asked of PushService", shake);
    }
}
