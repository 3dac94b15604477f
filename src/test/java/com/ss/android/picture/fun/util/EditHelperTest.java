/*
 * Tests EditHelper's share channels where no WeChat app id, QQ app or Weibo token exists. Before
 * each test a three-byte file is written, its path is put in the static EditHelper.imagePath, and
 * a plain Activity is built to share from. Failures are read as toasts, and the Weibo path as the
 * activities started for result.
 */
package com.ss.android.picture.fun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.activity.WeiboAuthActivity;
import com.ss.android.picture.fun.activity.WeiboShareActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The share dialog's channels as EditHelper runs them here: no WeChat id, no QQ app, no Weibo token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class EditHelperTest {

    private Activity activity;

    @Before
    public void savedPicture() throws Exception {
        // Only the file's presence at imagePath is used here; with it set, isShareReady is true.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share.dat");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // imagePath is static and shared by every EditHelper user, so it is reset before each
        // test.
        EditHelper.imagePath = file.getPath();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void weChatWithoutAppIdReportsNotAvailable() {
        assertTrue(EditHelper.getInstance().isShareReady());
        EditHelper.getInstance().shareToWeixin(activity, true);
        assertEquals(activity.getString(R.string.share_err_wx_not_avaliable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqWithoutTheAppReportsNotAvailable() {
        EditHelper.getInstance().shareToQQ(activity, true);
        assertEquals(activity.getString(R.string.share_err_qq_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboWithoutTokenAuthorisesThenOpensThePostScreen() {
        EditHelper helper = EditHelper.getInstance();
        // With no stored token, sharing to Weibo first starts WeiboAuthActivity for a result.
        helper.shareToWeibo(activity);
        ShadowActivity.IntentForResult auth = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WeiboAuthActivity.class.getName(), auth.intent.getComponent().getClassName());

        // A RESULT_OK under the auth request's code is consumed (true). It then starts
        // WeiboShareActivity with the saved image path and a share flag the helper holds as
        // pending.
        assertTrue(helper.handleActivityResult(activity, auth.requestCode, Activity.RESULT_OK, null));
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WeiboShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(EditHelper.imagePath, share.getStringExtra("image_path"));
        assertTrue(helper.hasPendingTransaction(share.getStringExtra("share_flag")));
    }
}
