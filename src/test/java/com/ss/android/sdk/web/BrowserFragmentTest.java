/*
 * Checks the browser's download button end to end against a local HTTP server on the JDK's
 * HttpServer, which serves a 64 KiB file. The test opens BrowserActivity, hands the server's URL
 * to the web view's download listener, and then taps the button three times: to pause, to resume
 * and to open. Robolectric does not run started services, so after each tap runSentAction builds
 * and starts the DownloadNotifyService the tap sent, and waitForLabel idles the main looper until
 * the button shows the expected text. The server thread and the test share a latch and a request
 * counter. The first response stalls half-way until the latch is released, which keeps the
 * download running long enough to be paused.
 */
package com.ss.android.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.download.DownloadNotifyService;
import com.ss.android.picture.fun.PictureFunApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A file that a page offers downloads under the page; the bar's button pauses, resumes and opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class BrowserFragmentTest {

    /**
     * The handler thread of the first request waits on this latch. The test counts it down after
     * the pause, and stopFileServer counts it down again so that no handler is left blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts requests for /demo.apk. Only the first one stalls, and a count of 2 shows that
     * resuming fetched the file again.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer files;

    /** Serves a file; the first answer stops half-way until released, so the download can be paused. */
    @Before
    public void startFileServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back with
        // getAddress().getPort().
        files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/demo.apk", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            // The declared length of 65536 equals the two 32 KiB writes and the length given to
            // onDownloadStart.
            exchange.sendResponseHeaders(200, 64 * 1024);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[32 * 1024]);
                body.flush();
                // Only the first response stops after its first half, so the second request, made
                // on resume, gets the whole file without waiting.
                if (first) {
                    release.await();
                }
                body.write(new byte[32 * 1024]);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared when it threw.
                Thread.currentThread().interrupt();
            }
        });
        files.start();
        BaseAppData.getInstance().onAppStart(app());
    }

    @After
    public void stopFileServer() {
        // Releasing the latch before stop(0) lets a handler that is still stalled return, because
        // stop(0) waits no time for running exchanges.
        release.countDown();
        files.stop(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the tap sent to DownloadNotifyService, as the system would, until the service is done. */
    private static Intent runSentAction() throws Exception {
        // Other started services are skipped until the first DownloadNotifyService intent. The
        // assertNotNull fails once the queue runs out without one.
        Intent sent;
        do {
            sent = shadowOf(app()).getNextStartedService();
            assertNotNull("the button sent nothing", sent);
        } while (!DownloadNotifyService.class.getName().equals(sent.getComponent().getClassName()));
        // Runs the service as the system would: onCreate, then onStartCommand with flags 0 and
        // start id 1.
        DownloadNotifyService service = Robolectric.buildService(DownloadNotifyService.class, sent).create().startCommand(0, 1).get();
        // Polls for up to 100 × 50 ms = 5 s until the service calls stopSelf, which is taken as
        // the sign that its work is done. The assertion after the loop fails on a timeout.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return sent;
    }

    private static void waitForLabel(TextView button, int label) throws Exception {
        String expected = app().getString(label);
        // Waits for up to 200 × 50 ms = 10 s. Each pass idles the main looper so that label
        // updates posted from download threads can run.
        for (int i = 0; i < 200 && !expected.contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, button.getText().toString());
    }

    @Test
    public void downloadButtonPausesResumesAndOpensThePagesFile() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://static.host.example/static/essay/pic_fun_user_agreement.html")));
        // The theme is set before setup() so that it is in place when onCreate inflates the
        // layout.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BrowserActivity activity = controller.setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.ss_webview);
        TextView button = (TextView) activity.findViewById(R.id.download_status);
        String url = "http://localhost:" + files.getAddress().getPort() + "/demo.apk";
        // Calls the listener that the activity registered on the web view, as if the page had
        // started the download. The user agent and content disposition are empty.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 65536);
        waitForLabel(button, R.string.detail_download_pause);

        button.performClick();
        assertEquals("android.ss.intent.action.DOWNLOAD_CLICK", runSentAction().getAction());
        // The release comes only after the pause, so the first transfer cannot finish before it is
        // paused.
        release.countDown();
        waitForLabel(button, R.string.detail_download_resume);

        button.performClick();
        runSentAction();
        waitForLabel(button, R.string.detail_download_install);
        // The resumed download made a second request, and that request did not stall.
        assertEquals(2, requests.get());

        button.performClick();
        assertEquals("android.ss.intent.action.DOWNLOAD_OPEN", runSentAction().getAction());
        // The open action must start a VIEW activity whose type is the APK MIME type and whose
        // data path is the downloaded file.
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the finished file was not opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue(view.getData().getPath().endsWith("/demo.apk"));
    }
}
