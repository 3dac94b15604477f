/*
 * Runs AuthorizeActivity against a local stub server for two web sign-ins in turn, then binds a
 * third platform from a token. Through PlatformManager and the ss_account preferences, it checks
 * that all three are bound and the user id never changes. signIn plays AuthWebActivity's part: it
 * follows the sign-in URL one hop by hand and feeds the redirect's query back as the activity
 * result. Background work is waited for by polling with real sleeps and looper idles.
 */
package com.ss.android.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.sdk.app.PlatformManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Sign-in through the server's web page: AuthorizeActivity binds each platform to the one account, which is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class AuthorizeActivityTest {

    /**
     * One server for the whole class, started before any test and stopped after all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A platform's tile (PlatformAdapter) opens AuthorizeActivity; the server's web page signs in. */
    private static void signIn(String platform) throws Exception {
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent().putExtra("platform", platform));
        // The theme is set on the instance before setup creates the activity.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AuthorizeActivity activity = controller.setup().get();
        // no Weibo or QQ app here: the web page opens
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // The started page must be exactly the platform's auth URL.
        assertEquals(PlatformManager.getAuthUrl(platform), page.intent.getDataString());

        // what AuthWebActivity hands back: the query of the page's final redirect
        HttpURLConnection conn = (HttpURLConnection) new URL(page.intent.getDataString()).openConnection();
        // The redirect is not followed, so its Location header can be read.
        conn.setInstanceFollowRedirects(false);
        Uri done = Uri.parse(conn.getHeaderField("Location"));
        conn.disconnect();
        Intent result = new Intent();
        // Every query parameter becomes a string extra of the same name.
        for (String name : done.getQueryParameterNames()) {
            result.putExtra(name, done.getQueryParameter(name));
        }
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, result);

        // At most 100 rounds of 50 ms real sleep (about 5 s), each advancing the main looper by a
        // second, until the activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void webSignInsOfTwoPlatformsBindBothToOneKeptAccount() throws Exception {
        signIn("sina_weibo");
        // The account made by the first sign-in; 0 if none was stored.
        long weiboUser = RuntimeEnvironment.getApplication().getSharedPreferences("ss_account", 0).getLong("user_id", 0);
        signIn("qzone_sns");

        assertTrue(PlatformManager.getInstance().isPlatformBound("sina_weibo"));
        assertTrue(PlatformManager.getInstance().isPlatformBound("qzone_sns"));
        SharedPreferences account = RuntimeEnvironment.getApplication().getSharedPreferences("ss_account", 0);
        assertTrue(account.getBoolean("bound_sina_weibo", false));
        assertTrue(account.getBoolean("bound_qzone_sns", false));
        // The second sign-in kept the first account's id.
        assertEquals(weiboUser, account.getLong("user_id", -1));

        // an SDK's token (WeChat's answer) signs in to the same account too
        PlatformManager.getInstance().bindWithToken(RuntimeEnvironment.getApplication(), "weixin", "wx_7", "code_7", "7200");
        // The same polling, until the third platform is bound.
        for (int i = 0; i < 100 && !PlatformManager.getInstance().isPlatformBound("weixin"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PlatformManager.getInstance().isPlatformBound("weixin"));
        assertTrue(PlatformManager.getInstance().isPlatformBound("sina_weibo"));
        // Binding by token kept the same account.
        assertEquals(weiboUser, account.getLong("user_id", -1));
    }
}
