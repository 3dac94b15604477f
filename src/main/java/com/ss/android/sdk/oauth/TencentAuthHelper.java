/*
 * Starts QQ's or Qzone's login screen through an explicit component and turns its answer into a
 * callback. The caller runs authorize first, and the host activity must pass the matching
 * onActivityResult on to handleActivityResult. That method makes exactly one AuthCallback call per
 * result. Both methods are static and keep no state.
 */
package com.ss.android.sdk.oauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.sdk.auth.AuthCallback;

import org.json.JSONObject;

/**
 * QQ sign-in through the installed QQ app (qzone false) or Qzone app (qzone true): the app's login
 * screen answers with a JSON "key_response" (ret, openid, access_token, expires_in).
 */
public class TencentAuthHelper {

    static final String QQ_APP_ID = "";

    /**
     * Returns true when the login screen was started; the answer comes to onActivityResult under
     * requestCode.
     */
    public static boolean authorize(Activity activity, int requestCode, String scope, boolean qzone) {
        Intent intent = new Intent();
        // The qzone flag picks only the package; both apps are addressed with the same agent
        // activity class.
        intent.setComponent(new ComponentName(qzone ? "com.qzone" : "com.tencent.mobileqq",
                "com.tencent.open.agent.AgentActivity"));
        intent.putExtra("scope", scope);
        intent.putExtra("client_id", QQ_APP_ID);
        // Checking resolution first turns a missing app into false instead of an exception. A
        // start that still throws is also reported as false.
        if (!PackageUtils.isIntentAvailable(activity, intent)) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void handleActivityResult(int resultCode, Intent data, AuthCallback listener) {
        String response = data != null ? data.getStringExtra("key_response") : null;
        // A non-OK result or an intent without the response, for example the user backing out,
        // counts as cancel and not as error.
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onAuthCancel();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing ret defaults to -1, so only an explicit 0 is success.
            int ret = json.optInt("ret", -1);
            if (ret == 0) {
                listener.onAuthSuccess(json.optString("openid"), json.optString("access_token"),
                        json.optString("expires_in"));
            } else {
                listener.onAuthError(ret, json.optString("msg"), response);
            }
        } catch (Exception e) {
            // A response that cannot be parsed reports -1 with the exception text, and the raw
            // response as detail.
            listener.onAuthError(-1, e.toString(), response);
        }
    }
}
