/*
 * Checks TemplateManager against StubServer. The catalogue of four templates is fetched and stored
 * in SQLite, and after both singletons are reset and the server is stopped, it is read back from
 * the database. A template image download moves the download state from 0 through 1 to 2, and a
 * template without an image stays at 0. loadedManager is shared by the tests: it triggers refresh
 * and waits for the four entries. waitFor also idles the main looper, because results are posted
 * back there from background threads.
 */
package com.ss.android.picture.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.picture.fun.model.Template;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The template list comes from the server, is kept in SQLite and read from there on the next start; a template downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class TemplateManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Up to 200 rounds of 50 ms; each round idles the main looper so that callbacks posted from
     * the fetch or download threads are delivered before the condition is checked again.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static TemplateManager loadedManager() throws Exception {
        final TemplateManager manager = TemplateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.refresh();
        // Four is the stub catalogue's size; the wait ends only when the whole list is present,
        // not on the first entry.
        waitFor(() -> manager.getTemplates().size() == 4);
        return manager;
    }

    @Test
    public void listIsFetchedKeptAndLoadedFromTheDatabaseOnTheNextStart() throws Exception {
        TemplateManager manager = loadedManager();
        assertEquals("Poster", manager.getTemplate(2).name);
        assertTrue(manager.getTemplate(2).rotatable);

        // a new process, with the server gone: the list comes from SQLite
        for (Class<?> type : new Class<?>[] {TemplateManager.class, TemplateDbHelper.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // With the server stopped, the SQLite copy is the only place the list can come from;
        // finally restarts it so the class-level stop still matches a running server.
        StubServer.stop();
        try {
            manager = loadedManager();
        } finally {
            StubServer.start();
        }
        // Template 3 checks that nested data survives the database round trip, not just the
        // top-level fields: two text items, two effects and the image uri.
        Template headline = manager.getTemplate(3);
        assertEquals("Headline", headline.name);
        assertEquals(2, headline.textItems.size());
        assertEquals(2, headline.effects.size());
        assertEquals("tpl_3", headline.image.uri);
    }

    @Test
    public void aTemplateImageDownloadsAndTheTemplateBecomesReady() throws Exception {
        final TemplateManager manager = loadedManager();
        final Context context = RuntimeEnvironment.getApplication();
        final Template template = manager.getTemplate(3);
        // the list's first images are fetched after it arrives; one is then gone from the cache
        final TemplateDownloadManager downloads = TemplateDownloadManager.getInstance(context);
        // Waits for the automatic prefetch of template 3 to finish first; otherwise it could still
        // be writing the file while the state checks below run.
        waitFor(() -> template.isReady(context) && !downloads.isDownloading(template));
        // Removes the cached image at the path TemplateKeyProvider gives for its uri, so the
        // template counts as not downloaded, which is state 0.
        new File(new TemplateKeyProvider(context).getFilePath(template.image.uri)).delete();
        assertEquals(0, manager.getDownloadState(template));

        // A one-element array lets the anonymous callback hand back its result; null means
        // onFinish has not run yet.
        final Boolean[] finished = new Boolean[1];
        manager.downloadTemplate(3, new TemplateDownloadCallback() {
            public void onStart() {}
            public void onFinish(boolean success) {
                finished[0] = success;
            }
        });
        // State 1 is reported right after downloadTemplate returns, while the download is still
        // running.
        assertEquals(1, manager.getDownloadState(template));
        waitFor(() -> finished[0] != null);
        assertTrue(finished[0]);
        assertEquals(2, manager.getDownloadState(template));
        Bitmap thumbnail = manager.getThumbnail(3);
        // The thumbnail is decoded from the downloaded image, which is 480 by 640.
        assertEquals(480, thumbnail.getWidth());
        assertEquals(640, thumbnail.getHeight());
    }

    /** A template the server sends without its image url is neither ready nor downloading. */
    @Test
    public void aTemplateWithoutImageHasNothingToDownload() throws Exception {
        // Only a name is parsed, so the template has no image url; the state must be 0 and the
        // call must not fail.
        Template template = new Template(9);
        template.parse(new JSONObject("{\"name\":\"No image\"}"));
        assertEquals(0, TemplateManager.getInstance(RuntimeEnvironment.getApplication()).getDownloadState(template));
    }
}
