/*
 * Tests download notifications through DownloadNotifier, WebDownloader and DownloadNotifyService,
 * against StubServer. Each notification is tagged with a kind prefix and the download id, with
 * notification id 0; a running download shows under "1:id" and a finished one under "3:id".
 * DownloadInfo rows are built from a one-row MatrixCursor or read back from DownloadDao. The live
 * tags are stored as "notifs_string" in the "misc_config" preferences without blocking, so tests
 * poll for them with waitFor.
 */
package com.ss.android.newmedia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ProgressBar;

import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.DownloadEnvironment;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.download.provider.DownloadContract;
import com.ss.android.picture.fun.PictureFunApplication;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

/** Download notifications: progress and completion, the in-app downloader, the notification actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadNotifierTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * This runs before each test, so the notification setting is loaded before any notifier is
     * used.
     */
    @Before
    public void startApp() {
        // the splash starts the app data, which loads the notification setting
        BaseAppData.getInstance().onAppStart(app());
    }

    /**
     * Unlike the other files' waitFor, this one does not idle the looper, and its final assertTrue
     * turns a timeout into a failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++)
            Thread.sleep(50);
        assertTrue(done.call());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE));
    }

    /**
     * info builds a one-row cursor with the columns DownloadInfo reads; moveToFirst is needed
     * because a new cursor sits before its first row.
     */
    private static DownloadInfo info(long id, int status, long current, long total) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "status", "visibility", "total_bytes",
                "current_bytes", "title", "description", "package"});
        cursor.addRow(new Object[] {id, status, 1, total, current, "demo.apk", null, null});
        cursor.moveToFirst();
        return new DownloadInfo(cursor);
    }

    private static String savedTags() {
        // Reads the saved tag list, or null if none has been written yet.
        return app().getSharedPreferences("misc_config", 0).getString("notifs_string", null);
    }

    @Test
    public void runningDownloadShowsProgressThenCompletion() {
        DownloadNotifier notifier = DownloadNotifier.getInstance(app());
        // Status 192 with 25 of 100 bytes shows as an ongoing notification whose progress bar
        // reads 25.
        notifier.updateNotifications(Collections.singletonList(info(7, 192, 25, 100)));
        Notification running = notifications().getNotification("1:7", 0);
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are inflated so the progress bar's actual value can be read.
        View views = running.contentView.apply(app(), null);
        assertEquals(25, ((ProgressBar) views.findViewById(R.id.download_progress)).getProgress());

        // Status 200 with 100 of 100 bytes removes "1:7" and posts "3:7" in its place.
        notifier.updateNotifications(Collections.singletonList(info(7, 200, 100, 100)));
        assertNull(notifications().getNotification("1:7", 0));
        assertNotNull(notifications().getNotification("3:7", 0));
    }

    @Test
    public void cancelAllSavesTheEmptyTagList() throws Exception {
        DownloadNotifier notifier = DownloadNotifier.getInstance(app());
        notifier.updateNotifications(Collections.singletonList(info(8, 192, 10, 100)));
        // Waiting for "1:8" to be saved means cancelAll starts from a stored list and must
        // overwrite it.
        waitFor(() -> "1:8".equals(savedTags()));
        notifier.cancelAll();
        // the cancelled tags stayed saved and came back after a restart
        waitFor(() -> "".equals(savedTags()));
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void webDownloadOfAnAdAppEndsInACompletedNotification() throws Exception {
        final long id = AppUtils.downloadFile("https://ads.example/image/splash_1.png", "Demo", app(), true);
        // downloadFile returns the new download row's id; a negative id would mean nothing was
        // queued.
        assertTrue(id >= 0);
        waitFor(() -> {
            // The running set is read under its own lock, because downloader threads change it.
            synchronized (WebDownloader.running) {
                return WebDownloader.running.isEmpty();
            }
        });
        // The row is read back after the thread is done, so status and byte count are final.
        Cursor row = DownloadDao.getInstance(app()).query(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id),
                null, null, null, null);
        row.moveToFirst();
        DownloadInfo done = new DownloadInfo(row);
        String path = row.getString(row.getColumnIndexOrThrow("local_filename"));
        row.close();
        assertEquals(DownloadContract.STATUS_SUCCESS, done.status);
        // The stored total must equal the size of the file on disk, and be above zero, so the body
        // was really written.
        assertEquals(new File(path).length(), done.totalBytes);
        assertTrue(done.totalBytes > 0);
        // the thread leaves the running set just before it posts the last notification
        waitFor(() -> notifications().getNotification("3:" + id, 0) != null);
    }

    @Test
    public void hiddenCompletedNotificationStaysHidden() {
        // A finished download row is inserted directly, with a visibility that asks for a
        // completion notice, so updateNotifications shows "3:id" without any transfer.
        ContentValues values = new ContentValues();
        values.put("uri", "https://ads.example/image/tpl_1.png");
        values.put("status", DownloadContract.STATUS_SUCCESS);
        values.put("visibility", DownloadContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = DownloadDao.getInstance(app()).insert(values);
        WebDownloader.updateNotifications(app());
        assertNotNull(notifications().getNotification("3:" + id, 0));

        DownloadNotifyService service = Robolectric.setupService(DownloadNotifyService.class);
        // The hide action carries the download's content URI; onHandleIntent is called directly,
        // so it finishes before the next line.
        service.onHandleIntent(new Intent("android.ss.intent.action.DOWNLOAD_HIDE",
                ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id), app(), DownloadNotifyService.class));
        assertNull(notifications().getNotification("3:" + id, 0));
        // A later update must not bring the notice back, so hiding has to last longer than the
        // single cancelled notification.
        WebDownloader.updateNotifications(app());
        assertNull(notifications().getNotification("3:" + id, 0));
    }
}
