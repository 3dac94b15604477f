/*
 * Tests how WeiboAuthActivity turns the login page's redirect into a stored token. finishLogin
 * opens the auth activity and a WeiboLoginActivity on a blank page, passes the redirect to the
 * login's WebView client as onPageStarted, and then hands the login activity's recorded result to
 * the auth activity's onActivityResult. Tests check the auth activity's result and the token state
 * in PictureFunAppData.
 */
package com.ss.android.picture.fun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.PictureFunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Weibo's web authorisation: the redirect the login page catches becomes the stored token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class WeiboAuthActivityTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The theme is set on the built activity before setup, so its onCreate inflates with an
        // AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private WeiboAuthActivity finishLogin(String redirect) {
        WeiboAuthActivity activity = open(WeiboAuthActivity.class, new Intent());
        // the login page's WebView client hands the redirect back like this
        WeiboLoginActivity login = open(WeiboLoginActivity.class,
                new Intent().putExtra("weibo_login_url", "about:blank"));
        new WeiboLoginWebViewClient(login).onPageStarted(login.webView, redirect, null);
        // The login activity's result code and intent are handed back directly, as the framework
        // would when the login screen returns.
        activity.onActivityResult(32972, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return activity;
    }

    @Test
    public void redirectToTheSuccessUrlStoresTheToken() {
        // The redirect carries a token, an expiry of 3600, uid 42 and an empty refresh_token; the
        // empty refresh token still leaves a valid token.
        WeiboAuthActivity activity = finishLogin(
                "http://api.app.example/auth/login_success/?access_token=tok&expires_in=3600&uid=42&refresh_token=");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PictureFunAppData.getInstance().isAccessTokenValid());
        assertEquals("tok", PictureFunAppData.getInstance().getAccessToken());
    }

    @Test
    public void nonNumericExpiryIsAFailedAuthorisation() {
        // An expiry of "soon" is not a number, so the activity finishes and no valid token is
        // stored.
        WeiboAuthActivity activity = finishLogin(
                "http://api.app.example/auth/login_success/?access_token=tok&expires_in=soon&uid=42");
        assertTrue(activity.isFinishing());
        assertFalse(PictureFunAppData.getInstance().isAccessTokenValid());
    }
}
