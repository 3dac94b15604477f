/*
 * Tests TemplateUploadActivity end to end against the stub server. filledForm fills all three
 * image slots through the picker result and sets the text fields. Each test clicks upload and
 * judges the outcome from toasts, the activity finishing, and the server's JSONL record files.
 * Those files outlive a single test, so counts are taken before each action and only the new
 * records are compared. Image records appear in upload order (template, example, cover). The one
 * form record must carry those records' web_uri values.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.picture.fun.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The template upload form: its checks, three image uploads and the form post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class TemplateUploadActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls at most 200 times, 50 ms apart. Each round idles the main looper so upload callbacks
     * are handled; the final assert fails on timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The server's records of one kind (store folder), oldest first. */
    private static List<String> records(String name) throws Exception {
        // A missing file means nothing of that kind has been recorded yet. An empty list is
        // returned, so counts start at 0.
        File file = new File(System.getProperty("stubserver.store"), name + ".jsonl");
        return file.exists() ? Files.readAllLines(file.toPath()) : new java.util.ArrayList<String>();
    }

    /**
     * Parses one record line as JSON and reads a string field from it, such as web_uri.
     */
    private static String uri(String record, String key) throws Exception {
        return new JSONObject(record).getString(key);
    }

    /** Picks one of the server's sample images for a slot through the app's picker. */
    private static void pick(TemplateUploadActivity activity, int slot, String image) {
        // The click starts the picker. Its recorded intent is answered with RESULT_OK and the
        // sample file's URI, as a real pick would.
        activity.findViewById(slot).performClick();
        ShadowActivity shadow = shadowOf(activity);
        File file = new File(System.getProperty("stubserver.data"), "images/" + image);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static TemplateUploadActivity filledForm(String name, String email) {
        // Storage is marked mounted before the activity is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TemplateUploadActivity activity = Robolectric.setupActivity(TemplateUploadActivity.class);
        pick(activity, R.id.add_template, "tpl_1.png");
        pick(activity, R.id.add_example, "tpl_1_effect.png");
        pick(activity, R.id.add_cover, "tpl_1_thumb.png");
        activity.templateNameEdit.setText(name);
        ((EditText) activity.findViewById(R.id.nick_name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        return activity;
    }

    @Test
    public void formIsCheckedThenThreeImagesAndTheFormAreUploaded() throws Exception {
        // With an empty name the name-length toast shows. Only once the name is set is the email
        // "ann@example" reported as invalid, so the name is checked before the email.
        final TemplateUploadActivity activity = filledForm("", "ann@example");
        activity.findViewById(R.id.upload).performClick();
        assertEquals(activity.getString(R.string.upload_name_length), ShadowToast.getTextOfLatestToast());
        activity.templateNameEdit.setText("Party");
        activity.findViewById(R.id.upload).performClick();
        assertEquals(activity.getString(R.string.upload_email_invalid), ShadowToast.getTextOfLatestToast());

        // Counts are taken just before the valid upload so the asserts see only its records.
        int uploads = records("upload_image").size();
        int forms = records("upload_template").size();
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        activity.findViewById(R.id.upload).performClick();
        // The activity finishes after the form post succeeds.
        waitFor(activity::isFinishing);
        List<String> images = records("upload_image");
        assertEquals(uploads + 3, images.size());
        List<String> posted = records("upload_template");
        assertEquals(forms + 1, posted.size());
        // Each form record wraps the posted fields under "upload".
        JSONObject form = new JSONObject(posted.get(forms)).getJSONObject("upload");
        assertEquals("Party", form.getString("template_name"));
        assertEquals("ann@example.com", form.getString("email"));
        assertEquals(uri(images.get(uploads), "web_uri"), form.getString("template_uri"));
        assertEquals(uri(images.get(uploads + 1), "web_uri"), form.getJSONArray("effect_pic_list_uri").getString(0));
        assertEquals(uri(images.get(uploads + 2), "web_uri"), form.getString("thumbnail_uri"));
    }

    @Test
    public void imageRepickedAfterAFailedPostIsUploadedAgainAndPosted() throws Exception {
        final TemplateUploadActivity activity = filledForm("Party", "ann@example.com");
        final int uploads = records("upload_image").size();
        int forms = records("upload_template").size();
        // the three images go up; the server is gone before the form is posted
        activity.findViewById(R.id.upload).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400; i++) {
            // a message seen before the third upload's record cannot be that upload's answer
            boolean pending = !main.isIdle();
            if (records("upload_image").size() == uploads + 3) {
                break;
            } else if (pending) {
                main.runOneTask();
            } else {
                Thread.sleep(25);
            }
        }
        Thread.sleep(300);
        // The server is stopped after the third image is recorded, so the form post that follows
        // has nothing to reach.
        StubServer.stop();
        try {
            waitFor(() -> activity.getString(R.string.upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        assertFalse(activity.isFinishing());

        // Only the template slot is picked again, with a different image.
        pick(activity, R.id.add_template, "tpl_2.png");
        activity.findViewById(R.id.upload).performClick();
        waitFor(activity::isFinishing);
        List<String> images = records("upload_image");
        // Only one new image record appears: the repicked template. The example and cover uploaded
        // before the failure are not sent again.
        assertEquals(uploads + 4, images.size());
        List<String> posted = records("upload_template");
        // The failed post left no record, so exactly one form record is new.
        assertEquals(forms + 1, posted.size());
        JSONObject form = new JSONObject(posted.get(forms)).getJSONObject("upload");
        // The template URI comes from the fourth image record (the repick). The cover URI comes
        // from the third, uploaded before the failure.
        assertEquals(uri(images.get(uploads + 3), "web_uri"), form.getString("template_uri"));
        assertEquals(uri(images.get(uploads + 2), "web_uri"), form.getString("thumbnail_uri"));
    }
}
