package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;

import com.ss.android.common.AppContext;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.sdk.ContentType;
import com.ss.android.sdk.app.ImpressionStamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** BatchActionService posts the stored item actions and marks the page sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class BatchActionServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void storedActionsArePostedAndSaved() throws Exception {
        final List<ImpressionStamp> stored = Collections.singletonList(new ImpressionStamp(123L, 1, 5000L));
        final List<Object> saved = new ArrayList<Object>();
        BaseAppData.sInstance = new BaseAppData((AppContext) RuntimeEnvironment.getApplication(), "", "") {
            @Override
            public PushHistorySource createPushSource(ContentType type) {
                return new PushHistorySource() {
                    public List query(long since, int limit) {
                        return since < 5000L ? stored : Collections.emptyList();
                    }

                    public void save(List items) {
                        saved.addAll(items);
                    }

                    public void sendBatchImpressions(List impressions) {
                    }

                    public void saveImpressions(List impressions, boolean sent, boolean packed) {
                    }

                    public void appendImpressions(long timestamp, List impressions) {
                    }
                };
            }
        };
        BatchActionService service = Robolectric.buildService(BatchActionService.class).create().startCommand(0, 1).get();
        Thread sync = service.syncThread;
        if (sync != null) {
            sync.join(10000);
        }
        assertEquals(stored, saved);
    }
}
