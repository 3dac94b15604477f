/*
 * Drives the feedback screens end to end against StubServer. SubmitFeedbackActivity takes a picked
 * picture through onActivityResult plus typed text, sends them on a right_text click, and finishes
 * with RESULT_OK. FeedbackActivity.start then fetches the conversation and hands a
 * FeedbackResponse to the given Handler. Last, the FeedbackActivity list shows the reply at its
 * end, and after another message is written through its Write button it refreshes and scrolls to
 * the end. Activities get the app key as the key_appkey extra and an AppCompat theme before setup,
 * and waitFor advances the main looper clock 50 ms per round.
 */
package com.ss.android.newmedia.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.picture.fun.PictureFunApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feedback with a picture goes to the server; its reply is reported as new and shown in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class FeedbackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static <T extends Activity> T open(Class<T> type, String appKey) {
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent().putExtra("key_appkey", appKey));
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            // idleFor moves the clock forward, so delayed posts run too, not only those due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its rows
        }
    }

    @Test
    public void feedbackWithAPictureIsSentAndItsReplyListed() throws Exception {
        // The real app key is used, so the stub server files both messages under the same
        // conversation.
        final String appKey = BaseAppData.getInstance().getAppContext().getAppKey();
        final SubmitFeedbackActivity submit = open(SubmitFeedbackActivity.class, appKey);
        File picture = new File(submit.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result looks as if the picker returned the PNG's file Uri for request code 1003.
        submit.onActivityResult(1003, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        submit.inputEdit.setText("The shutter is slow");
        ((EditText) submit.findViewById(R.id.contact)).setText("me@example.com");
        // right_text is the send button; an empty box would be refused, as the last test shows.
        submit.findViewById(R.id.right_text).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return submit.isFinishing();
            }
        });
        // RESULT_OK is set only once sending has succeeded and the screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());

        // AlertManager's check: the reply comes back unread
        final Message[] answer = new Message[1];
        // The handler runs on the main looper, which recycles each message after handleMessage
        // returns, so Message.obtain keeps a copy for the test to read.
        FeedbackActivity.start(submit, appKey, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        });
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // The answer comes with what 10 and a FeedbackResponse as obj.
        assertEquals(10, answer[0].what);
        boolean unreadReply = false;
        boolean sentPicture = false;
        for (Object o : ((FeedbackResponse) answer[0].obj).items) {
            FeedbackItem item = (FeedbackItem) o;
            // A reply is type 1 with status 1; the user's own message is type 0 and carries the
            // sent text and an image URL for the picture.
            unreadReply |= item.type == 1 && item.status == 1;
            sentPicture |= item.type == 0 && "The shutter is slow".equals(item.content) && item.imageUrl != null;
        }
        assertTrue(unreadReply);
        assertTrue(sentPicture);

        // Touch mode is set before the list opens, so its clicks behave as finger taps.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user taps through the screens
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("key_appkey", appKey));
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FeedbackActivity list = controller.setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // The wait holds until the adapter has at least the message and its reply and the
                // ListView has laid out rows.
                return listView.getAdapter() != null && listView.getAdapter().getCount() >= 2 && listView.getChildCount() > 0;
            }
        });
        final ListAdapter adapter = listView.getAdapter();
        // The last item is the reply, and its content quotes the sent text.
        FeedbackItem last = (FeedbackItem) adapter.getItem(adapter.getCount() - 1);
        assertEquals(1, last.type);
        assertTrue(last.content.contains("The shutter is slow"));
        // getView with a null convertView must inflate a fresh row for the reply.
        assertNotNull(adapter.getView(adapter.getCount() - 1, null, listView));

        // the list's Write button: another message, then the list refreshes with its rows shown
        list.findViewById(R.id.right_text).performClick();
        // The Write click's recorded intent is reused to open the second submit screen as the list
        // asked.
        final Intent write = shadowOf(list).getNextStartedActivity();
        final SubmitFeedbackActivity again = Robolectric.buildActivity(SubmitFeedbackActivity.class, write).setup().get();
        again.inputEdit.setText("And the flash too");
        again.findViewById(R.id.right_text).performClick();
        // Counting rows before the refresh lets growth prove the list reloaded.
        final int rows = adapter.getCount();
        // The list is paused while the submit screen is in front, as in real navigation.
        controller.pause();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        // The list receives RESULT_OK for its Write request before resuming, which is what makes
        // it refresh.
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, null);
        controller.resume();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() > rows;
            }
        });
        assertEquals("And the flash too", ((FeedbackItem) adapter.getItem(rows)).content);
        // The last visible position equals the final index, so the list scrolled to its end.
        assertEquals(adapter.getCount() - 1, listView.getLastVisiblePosition()); // scrolled to its end
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Sending with nothing typed shows the info_too_less toast and leaves the screen open.
        SubmitFeedbackActivity submit = open(SubmitFeedbackActivity.class, "key");
        submit.findViewById(R.id.right_text).performClick();
        assertEquals(submit.getString(R.string.info_too_less), ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
    }
}
