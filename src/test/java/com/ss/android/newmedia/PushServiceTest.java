package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.picture.fun.PictureFunApplication;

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
import org.robolectric.annotation.Config;

/** An app registers with PushService under its id (1040), and a message of its connection reaches PushObservable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class PushServiceTest {

    @Test
    public void messageOfARegisteredAppReachesPushObservable() throws Exception {
        PushService service = Robolectric.setupService(PushService.class);
        // the app's start loads its settings and starts the push client with the app's own id
        BaseAppData.getInstance().onAppStart(RuntimeEnvironment.getApplication());
        PushManager manager = PushManager.getInstance();
        PushBinder.asInterface(service.onBind(null)).registerApp(manager.callback);
        assertTrue(service.pushApps.containsKey(1040L));

        final List<Object> received = new ArrayList<Object>();
        manager.observable.addObserver(new Observer() {
            public void update(Observable o, Object data) {
                received.add(data);
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bytes);
        out.write("{\"title\":\"Hi\",\"text\":\"new template\"}".getBytes("UTF-8"));
        out.close();
        new PushConnectionListener(service, manager.callback).onMessage(bytes.toByteArray());

        assertEquals(1, received.size());
        assertEquals("new template", new JSONObject((String) received.get(0)).getString("text"));
    }
}
