/*
 * Runs BatchActionService against StubServer, with a BaseAppData whose push source serves 201
 * in-memory actions page by page and records what gets saved. query returns up to limit actions
 * newer than since, so paging by the last timestamp walks the whole list. The test waits on the
 * service's syncThread and then checks two things: every action was saved once, and the stub
 * server's last recorded post came over https. StubServer is started once for the class and
 * stopped after its tests.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.common.AppContext;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.sdk.ContentType;
import com.ss.android.sdk.app.ImpressionStamp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
        // The stub server writes each post it receives as a JSON line under the directory named by
        // the stubserver.store system property, which the test reads at the end.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** 201 stored actions, so two pages: the second starts after the first page's last time. */
    @Test
    public void storedActionsArePostedAndSaved() throws Exception {
        final List<ImpressionStamp> stored = new ArrayList<ImpressionStamp>();
        // Timestamps 1 to 201 are distinct and increasing, so starting a page just after the last
        // time neither skips nor repeats an action.
        for (long time = 1; time <= 201; time++) {
            stored.add(new ImpressionStamp(time, 1, 5000L));
        }
        final List<Object> saved = new ArrayList<Object>();
        // Setting sInstance directly makes this subclass the instance that getInstance returns to
        // the service.
        BaseAppData.sInstance = new BaseAppData((AppContext) RuntimeEnvironment.getApplication(), "", "") {
            @Override
            public PushHistorySource createPushSource(ContentType type) {
                return new PushHistorySource() {
                    // With any limit L below 201, the first call (since 0) returns times 1 to L,
                    // and the next call, since L, returns the remaining actions.
                    public List query(long since, int limit) {
                        List page = new ArrayList();
                        for (ImpressionStamp action : stored) {
                            if (action.timestamp > since && page.size() < limit) {
                                page.add(action);
                            }
                        }
                        return page;
                    }

                    // save collects every item it is given; a total of exactly 201 means each
                    // action was saved once and no page was sent twice.
                    public void save(List items) {
                        saved.addAll(items);
                    }

                    // The impression hooks do nothing here, because the test follows only the
                    // action pages.
                    public void sendBatchImpressions(List impressions) {
                    }

                    public void saveImpressions(List impressions, boolean sent, boolean packed) {
                    }

                    public void appendImpressions(long timestamp, List impressions) {
                    }
                };
            }
        };
        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1, which begins the
        // sync.
        BatchActionService service = Robolectric.buildService(BatchActionService.class).create().startCommand(0, 1).get();
        // The sync runs on its own thread; the join is capped at 10 seconds so a stuck sync fails
        // the assertions rather than hanging, and a null thread is not waited on.
        Thread sync = service.syncThread;
        if (sync != null) {
            sync.join(10000);
        }
        assertEquals(201, saved.size());
        // The last line of batch_item_action.jsonl is the final post the server received, and its
        // "https" field is what the server recorded about the connection.
        List<String> posts = Files.readAllLines(new File(System.getProperty("stubserver.store"), "batch_item_action.jsonl").toPath());
        assertTrue("the actions went over https", new JSONObject(posts.get(posts.size() - 1)).getBoolean("https"));
    }
}
