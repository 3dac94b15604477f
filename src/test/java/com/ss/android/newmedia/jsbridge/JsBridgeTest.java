/*
 * Opens BrowserActivity on a page and drives the JavaScript bridge through the WebViewClient, as
 * the page would. A setresult URL carrying a base64 message queue delivers a call to
 * isAppInstalled. The answer is read back from the last javascript URL the WebView loaded. A
 * close_current_page URL then finishes the activity.
 */
package com.ss.android.newmedia.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.sdk.web.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A page in the in-app browser talks to the app through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class JsBridgeTest {

    @Test
    public void pageAsksForAnInstalledAppAndClosesItself() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://static.host.example/static/essay/pic_fun_user_agreement.html")));
        // The AppCompat theme is set before setup builds the views.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BrowserActivity activity = controller.setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.ss_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page named in the intent's data URI was loaded into the WebView.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://static.host.example/"));

        // One call with callback id 7 asks about this app's own package, which is certainly
        // installed, so the expected answer is 1.
        String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"7\",\"func\":\"isAppInstalled\","
                + "\"params\":{\"pkg_name\":\"" + activity.getPackageName() + "\"}}]";
        // The queue is base64-encoded with NO_WRAP, so no line break ends up inside the URL.
        client.onLoadResource(webView, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP));
        // Idling runs the bridge's reply, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        // The callback's JSON argument lies between the first '(' and the last ')' of the loaded
        // script URL.
        JSONObject callback = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("7", callback.getString("__callback_id"));
        assertEquals(1, callback.getJSONObject("__params").getInt("installed"));

        // true means the client handled the close URL itself instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bytedance://close_current_page"));
        assertTrue(activity.isFinishing());
    }
}
