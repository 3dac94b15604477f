/*
 * Exercises AppLog from end to end: analytics events queued, handled and flushed to a batch file
 * and on to the stub server; failed image downloads reported to the CDN logs; the rule that keeps
 * or splits sessions across pauses; and ImpressionHelper releasing its packing threads. setUp
 * clears the AppLog singleton so each test gets a fresh instance bound to its own application. The
 * tests then drive the action queue by hand through drainQueue and handleAction.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.ImpressionRecorder;
import com.ss.android.sdk.app.ImpressionHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    private Context context;
    private AppLog log;

    @Before
    public void setUp() throws Exception {
        // The singleton is reset by reflection so an AppLog left from another test, bound to an
        // older application, is not reused.
        Field instance = AppLog.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        log = AppLog.getInstance(context);
    }

    /**
     * Handles every queued item on the calling thread in queue order until poll returns null.
     */
    private void drainQueue() {
        LogItem item;
        while ((item = log.actionQueue.poll()) != null) {
            log.handleAction(item);
        }
    }

    @Test
    public void analyticsEventIsQueuedSavedAndSentToTheLogServer() throws Exception {
        StubServer.start();
        try {
            log.onResume();
            Analytics.onEvent(context, "share", "weixin");
            // onResume queues one item and the analytics event a second, which must be the last
            // one in the queue.
            assertEquals(2, log.actionQueue.size());
            assertEquals(EventType.EVENT, log.actionQueue.getLast().type);

            drainQueue();
            // Flushing after the drain puts both the launch and the event into one batch.
            log.flushActions();

            // the batch file is deleted once the server has taken it
            assertEquals(0, new File(context.getFilesDir(), "applog").listFiles().length);
            // The stub server appends one JSON line per received batch to app_log.jsonl in
            // stubserver.store, or in tmpdir/stub-server by default; the last line is this test's
            // batch.
            List<String> lines = Files.readAllLines(new File(System.getProperty("stubserver.store",
                    System.getProperty("java.io.tmpdir") + "/stub-server"), "app_log.jsonl").toPath(), StandardCharsets.UTF_8);
            JSONObject batch = new JSONObject(lines.get(lines.size() - 1)).getJSONObject("batch");
            assertEquals(1040, batch.getJSONObject("header").getLong("aid")); // PictureFunApplication's id
            JSONObject event = batch.getJSONArray("event").getJSONObject(0);
            assertEquals("weixin", event.getString("label"));
            // The event carries the session id of the launch that onResume opened.
            assertEquals(batch.getJSONArray("launch").getJSONObject(0).getString("session_id"), event.getString("session_id"));
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void failedImageLoadIsReportedToTheCdnLogWithItsDetail() throws Exception {
        StubServer.start();
        try {
            // nanoTime makes the URL unique, so lines left in the store from earlier runs cannot
            // satisfy the check.
            String url = "http://templates.example/image/missing_" + System.nanoTime() + ".png";
            File dir = new File(context.getCacheDir(), "images");
            assertEquals(false, com.ss.android.newmedia.AppUtils.downloadImages(context, -1, url, null,
                    dir.getPath(), "missing.tmp", "missing.png", null, null));
            File store = new File(System.getProperty("stubserver.store",
                    System.getProperty("java.io.tmpdir") + "/stub-server"));
            String errors = "";
            String details = "";
            // The reports arrive asynchronously, so both files are polled every 50 ms for up to
            // 100 rounds, about 5 s, until each holds its part.
            for (int i = 0; i < 100 && !(errors.contains(url) && details.contains("404")); i++) {
                Thread.sleep(50);
                errors = read(new File(store, "cdn_error.jsonl"));
                details = read(new File(store, "cdn_error_detail.jsonl"));
            }
            assertEquals(true, errors.contains(url));
            assertEquals(true, details.contains("404"));
        } finally {
            StubServer.stop();
        }
    }

    private static String read(File file) throws Exception {
        // A report file not yet written reads as empty rather than failing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void shortPauseKeepsTheSessionLongPauseStartsANewOne() throws Exception {
        // Launch at t, terminate at t+5 s, back at t+20 s (a 15 s pause), terminate at t+30 s,
        // back at t+90 s (a 60 s pause): three launches are handled but only two appear, because
        // the short pause continues the first session.
        long t = 1000000L;
        handle(EventType.LAUNCH, t);
        handle(EventType.TERMINATE, t + 5000);
        handle(EventType.LAUNCH, t + 20000);       // back after 15 s: same session
        handle(EventType.TERMINATE, t + 30000);
        handle(EventType.LAUNCH, t + 90000);       // back after 60 s: new session
        // No stub server runs here, and the test reads the batch file that stays in the applog
        // folder, expecting it to be the only one.
        log.flushActions();

        File[] files = new File(context.getFilesDir(), "applog").listFiles();
        JSONObject batch = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        JSONArray launches = batch.getJSONArray("launch");
        JSONArray terminates = batch.getJSONArray("terminate");
        assertEquals(2, launches.length());
        assertEquals(2, terminates.length());
        assertEquals(launches.getJSONObject(0).getString("session_id"), terminates.getJSONObject(1).getString("session_id"));
        // 10 = (t+30000 − (t+20000)) / 1000 seconds, so the duration counts from the resume after
        // the short pause, not from the session's first launch.
        assertEquals(10, terminates.getJSONObject(1).getLong("duration"));
        assertNotEquals(launches.getJSONObject(0).getString("session_id"), launches.getJSONObject(1).getString("session_id"));
    }

    /**
     * Sets the timestamp by hand so the session rules see chosen times instead of the clock.
     */
    private void handle(EventType type, long time) {
        LogItem item = new LogItem(type);
        item.timestamp = time;
        log.handleAction(item);
    }

    /** A pack asked without a timestamp must not leave the next one waiting out its 8 s. */
    @Test
    public void packWithoutTimestampReleasesItsCallerAndTheNextPack() throws Exception {
        // Does nothing with impressions; only the packing threads' release matters here.
        final ImpressionRecorder recorder = new ImpressionRecorder() {
            public void saveImpressions(List impressions, boolean sent, boolean packed) {
            }

            public void appendImpressions(long timestamp, List impressions) {
            }
        };
        // Timestamp 0 comes first so that, if it stayed blocked, the pack with timestamp 1 would
        // show it by waiting too.
        for (final long timestamp : new long[] {0, 1}) {
            Thread pack = new Thread(() -> ImpressionHelper.getInstance().packImpressions(timestamp, "", new JSONObject(), recorder));
            long start = System.currentTimeMillis();
            pack.start();
            // The main looper is idled while waiting in case packing needs main-thread work; the 4
            // s limit is below the 8 s wait, so a pack that waits it out fails the assertion.
            while (pack.isAlive() && System.currentTimeMillis() - start < 4000) {
                shadowOf(Looper.getMainLooper()).idle();
                pack.join(10);
            }
            assertFalse("pack " + timestamp + " still waiting", pack.isAlive());
        }
    }
}
