/*
 * Tests MainActivity's template strip against the stub server. Setup declares a back camera,
 * starts the activity and waits until TemplateManager holds four templates and none is still in
 * download state 1, so each test starts with the catalogue loaded and the prefetch over. Tests
 * open the strip with the filter action, read cells by position through cell(), and wait on
 * background downloads through waitFor, which runs main-looper work between sleeps.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.newmedia.jsbridge.ImagePreviewDialog;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateKeyProvider;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.model.Template;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The viewfinder's template strip, with the catalogue from the stub server (templates -1, 1, 2, 3). */
@RunWith(RobolectricTestRunner.class)
public class TemplatePanelTest {

    private MainActivity activity;
    private TemplateManager manager;
    /**
     * The list view holding one cell per adapter item; it is cast to AdapterView to reach its
     * adapter.
     */
    private ViewGroup strip;

    /**
     * The server runs once for the whole class and must be up before the activity's start fetches
     * the catalogue.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 s). Each round idles the main looper so
     * results posted from background threads get handled. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Before
    public void open() throws Exception {
        // The camera feature and a back-facing camera 0 are declared before the activity is built,
        // so its setup already sees a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start's refresh fetches the list, then prefetches the templates' images
        manager = TemplateManager.getInstance(activity);
        waitFor(() -> {
            // Four is the catalogue's size (-1, 1, 2, 3). The loop then waits while any template
            // is in state 1, between 0 (not downloaded) and 2 (done) as the tests below use them.
            if (manager.getTemplates().size() != 4) return false;
            for (Object t : manager.getTemplates()) {
                if (manager.getDownloadState((Template) t) == 1) return false;
            }
            return true;
        });
        strip = activity.findViewById(R.id.template_select_list);
    }

    /**
     * Idling first applies pending adapter and layout work before the child is read. Child index
     * equals adapter position only while the strip is unscrolled.
     */
    private View cell(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return strip.getChildAt(position); // the strip starts at position 0
    }

    @Test
    public void panelDownloadsATemplateThenATapSelectsItForTheOverlay() throws Exception {
        final Template birthday = manager.getTemplate(1);
        // Removing template 1's cached image file returns it to state 0, although setup prefetched
        // it.
        new File(new TemplateKeyProvider(activity).getFilePath(birthday.image.uri)).delete();

        activity.findViewById(R.id.action_filter).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(birthday.thumbnail.key, cell(1).findViewById(R.id.image_template_thumbnail).getTag()); // the loader's tag
        // Six items: the four templates plus an upload entry and a feedback entry.
        assertEquals(4 + 2, ((AdapterView<?>) strip).getAdapter().getCount()); // + upload, feedback

        assertEquals(0, manager.getDownloadState(birthday));
        View cell = cell(1);
        ImageView toDownload = cell.findViewById(R.id.image_template_icon);
        assertEquals(View.VISIBLE, toDownload.getVisibility());
        assertTrue(toDownload.getDrawable() != null);
        // A tap on a cell whose template is not downloaded starts the download instead of
        // selecting it.
        cell.findViewById(R.id.image_template_parent).performClick();
        ProgressBar progress = cell.findViewById(R.id.image_template_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.isIndeterminate()); // no value is reported while it downloads
        waitFor(() -> manager.getDownloadState(birthday) == 2);
        assertEquals(View.GONE, cell(1).findViewById(R.id.image_template_progress).getVisibility());
        // Once the download is done the selection is still the default template (-1), so the first
        // tap only downloaded.
        assertEquals(-1, activity.template.id);

        // A second tap on the now-downloaded cell selects it. Both the activity and the overlay
        // view's "template" field hold that same instance, and the cell's title becomes visible.
        cell(1).findViewById(R.id.image_template_parent).performClick();
        assertSame(birthday, activity.template);
        assertSame(birthday, ReflectionHelpers.getField(activity.findViewById(R.id.template), "template"));
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.image_template_title).getVisibility());
    }

    @Test
    public void selectedTemplatesLabelShowsItsExamplesOrTheNoExamplesToast() throws Exception {
        activity.findViewById(R.id.action_filter).performClick();
        // the default template, selected at the start, has no examples
        cell(0).findViewById(R.id.image_template_title).performClick();
        assertEquals(activity.getString(R.string.template_no_examples), ShadowToast.getTextOfLatestToast());

        // Template 3 was already prefetched during setup, so one tap selects it.
        cell(3).findViewById(R.id.image_template_parent).performClick(); // Headline, prefetched
        assertEquals(3, activity.template.id);
        cell(3).findViewById(R.id.image_template_title).performClick();
        final ImagePreviewDialog dialog = (ImagePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two examples give a two-page pager, and the counter starts at "1/2".
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.image_pager)).getAdapter().getCount());
        assertEquals("1/2", ((TextView) dialog.findViewById(R.id.page_number)).getText().toString());
        // the first example comes from the server into its page
        final String key = ((ImageParser) manager.getTemplate(3).effects.get(0)).key;
        waitFor(() -> {
            View page = dialog.findViewById(R.id.image_pager).findViewWithTag(key);
            return page != null && ((ImageView) page.findViewById(R.id.full_image)).getDrawable() != null;
        });
    }
}
