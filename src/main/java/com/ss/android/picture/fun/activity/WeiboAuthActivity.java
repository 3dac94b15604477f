/*
 * Gets Weibo authorization. onCreate configures weiboClient and posts a 5 second timeout.
 * Whichever comes first, the c_ callback or the timeout, sets authStarted, so only that one path
 * acts. c_ tries weiboClient with request 32973 and falls back to the web page. The timeout opens
 * the web page directly. The screen finishes once a result returns, and it reports OK only when
 * the web redirect parses as success.
 */
package com.ss.android.picture.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.SignatureHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WeiboAuthActivity extends AbsActivity implements com.sina.a.g,
        ImageEditCallback {

    @Override
    public void c_() {
        if (!authStarted) {
            authStarted = true;
            // The calls short-circuit: if the first returns false, the second is skipped, and
            // either false opens the web login.
            if (!weiboClient.b(this)
                    || !weiboClient
                            .a(this, 32973, null)) {
                startAuthPage();
            }
        }
    }

    /**
     * Builds the authorize URL from the app key, the redirect URI, the package name and its key
     * hash, then opens WeiboLoginActivity for request 32972.
     */
    protected void startAuthPage() {
        StringBuilder builder = new StringBuilder("https://open.weibo.cn/oauth2/authorize?display=mobile");
        builder.append("&client_id=").append("YOUR_WEIBO_APP_KEY")
               .append("&redirect_uri=").append("http://api.app.example/auth/login_success/")
               .append("&packagename=").append(getPackageName())
               .append("&key_hash=")
               .append(SignatureHelper.getKeyHash(this, getPackageName()));
        String url = builder.toString();
        Intent intent = new Intent(this, WeiboLoginActivity.class);
        intent.putExtra("weibo_login_url", url);
        startActivityForResult(intent, 32972);
    }

    ActivityHelper handler = new ActivityHelper(this);
    boolean authStarted = false;
    PictureFunAppData appConfig;
    private final Runnable timeoutTask = new AuthTimeoutTask(this);
    private com.sina.a.d weiboClient;
    private com.sina.a.f authCallback = new WeiboAuthCallback(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_auth_activity);

        appConfig = PictureFunAppData.getInstance();
        weiboClient = com.sina.a.d.a(this);
        weiboClient.a("YOUR_WEIBO_APP_KEY");
        weiboClient.a(this, this);
        // Removing the task first leaves at most one pending timeout for this task.
        handler.removeCallbacks(timeoutTask);
        // fall back to the web login page if the SDK does not answer in time
        handler.postDelayed(timeoutTask, 5000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == 32973) {
            // Results for 32973 go back into weiboClient together with authCallback.
            weiboClient.a(resultCode, data, authCallback);
        } else if (requestCode == 32972) {
            // The redirect URL is read only on RESULT_OK. A failed parse leaves the default
            // result, and the screen finishes either way.
            boolean ok = (resultCode == RESULT_OK);
            if (ok) {
                String result = data
                        .getStringExtra("weibo_auth_result");
                ok = parseAuthResult(result);
            }
            if (ok) setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Reads the query parameters of the redirect URL. Success means neither "error" nor
     * "error_code" is present; then the token, expiry, uid and refresh token are stored. A
     * malformed URL or a non-numeric expiry gives false.
     */
    private boolean parseAuthResult(String result) {
        try {
            URL url = new URL(result);
            String query = url.getQuery();
            String[] pairs = query.split("&");
            Map<String, String> map = new HashMap<String, String>();
            for (String kv : pairs) {
                // The split limit of 2 keeps any '=' inside a value, and a key without '=' maps to
                // "". For example, "uid=12&expires_in=3600" gives uid 12 and expires_in 3600.
                // Values are not URL-decoded.
                String[] pair = kv.split("=", 2);
                map.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            String error = map.get("error");
            String errorCode = map.get("error_code");
            boolean authenticated = 
                    errorCode == null && error == null;
            if (authenticated) {
                // A missing expires_in makes Long.parseLong throw NumberFormatException, which the
                // catch below turns into false.
                long expiresIn = Long.parseLong(map.get("expires_in"));
                String token = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String uid = map.get("uid");
                PictureFunAppData.getInstance().saveWeiboAuth(token,
                        expiresIn, uid, refreshToken);
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (!isActive()) {
            return;
        }
        switch (msg.what) {
            // Timeout path: authStarted is set first so that a later c_ call does nothing, then
            // the web page opens.
            case 13:
                authStarted = true;
                startAuthPage();
                break;
            default:
                break;
        }
    }
}
