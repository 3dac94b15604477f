/*
 * A single shared account holder, created lazily by getInstance. loadData fills the session, the
 * user and the per-platform flags from preferences, and saveData writes them back. Both the web
 * result (handleAuthResult) and SDK sign-in (bindWithToken) end in a server request whose outcome
 * sendResult passes as a message to a main-looper handler. handleMessage then applies and saves
 * the user info, or logs out on an expired session, and tells every listener. The stored context
 * is always an application context and is used to save after results.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SharedPrefsCompat;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.WeakContainer;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.model.SharePlatform;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: its session, user id and the platforms (Weibo, QQ, WeChat) bound to it.
 * Sign-in goes through the server's web OAuth pages (getAuthUrl, shown by AuthWebActivity) or an
 * SDK token (bindWithToken); either way the account's user info is then fetched from the server and
 * the listeners get onResult. Kept in the "ss_account" preferences.
 */
public class PlatformManager implements ImageEditCallback {

    static final String AUTH_URL = "http://ib.app.example/2/auth/login/?platform=";
    static final String LOGOUT_URL = "http://ib.app.example/2/auth/logout/?uid=";
    static final String SSO_URL = "http://ib.app.example/2/auth/sso_callback/";
    static final String USER_INFO_URL = "http://ib.app.example/2/user/info/?session_key=";

    /**
     * Created on the first getInstance call; the class lock guards only that creation.
     */
    private static PlatformManager instance;

    /**
     * A fixed set of three platforms. Their bound, selected and selectedNight flags change at run
     * time and are saved per key.
     */
    private final SharePlatform[] platforms = new SharePlatform[] {
            new SharePlatform("sina_weibo", R.string.ss_pname_weibo, R.drawable.ss_platform_weibo),
            new SharePlatform("qzone_sns", R.string.ss_pname_qzone, R.drawable.ss_platform_qzone),
            new SharePlatform("weixin", R.string.ss_pname_weixin, R.drawable.ss_platform_weixin) };
    private final WeakContainer<ResultCallback> listeners = new WeakContainer<ResultCallback>();
    /**
     * Bound to the main looper, so messages sent from background threads reach handleMessage on
     * the main thread.
     */
    private final ActivityHelper handler = new ActivityHelper(Looper.getMainLooper(), this);
    /**
     * Null until loadData, refreshUserInfo or bindWithToken runs; without it, results are applied
     * but not saved.
     */
    private Context context;
    /**
     * An empty or null value means signed out. Package-visible, and read by getAuthUrl and the
     * user-info fetch.
     */
    String sessionKey;
    private long userId;
    private String screenName;
    /**
     * When the last user-info fetch started; onActivityResumed measures its interval from here.
     */
    private long lastRefreshTime;

    public static synchronized PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    public SharePlatform[] getPlatforms() {
        return platforms;
    }

    /**
     * A linear match on key that returns null for keys not in the table.
     */
    private SharePlatform findPlatform(String key) {
        for (SharePlatform platform : platforms) {
            if (platform.key.equals(key)) {
                return platform;
            }
        }
        return null;
    }

    public boolean hasPlatform(String key) {
        return findPlatform(key) != null;
    }

    public boolean isPlatformBound(String key) {
        SharePlatform platform = findPlatform(key);
        return platform != null && platform.bound;
    }

    public void addListener(ResultCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    /** With a signed-in session, the platform is bound to that account instead of a new one. */
    public static String getAuthUrl(String platform) {
        String session = getInstance().sessionKey;
        // The platform is appended as given, and only the session is encoded: session "ab c" adds
        // &session_key=ab%20c.
        return AUTH_URL + platform + (StringUtils.isEmpty(session) ? "" : "&session_key=" + Uri.encode(session));
    }

    public static String getLogoutUrl(String userId) {
        return LOGOUT_URL + userId;
    }

    /**
     * The web sign-in page (AuthWebActivity) ends on http://ib.app.example/auth/login_success/ and
     * returns that URL's query parameters as extras; error_name=connect_switch means the platform
     * account is already bound to another user.
     */
    public boolean isRepeatBindError(int resultCode, Intent data) {
        return data != null && "connect_switch".equals(data.getStringExtra("error_name"));
    }

    /**
     * A successful web sign-in returns the new session_key; the user info is then fetched and the
     * outcome comes through onResult (true returned). Anything else: false.
     */
    public boolean handleAuthResult(Context context, int resultCode, Intent data) {
        String session = data != null ? data.getStringExtra("session_key") : null;
        // A cancelled page, or a result without a session_key, changes nothing.
        if (resultCode != Activity.RESULT_OK || StringUtils.isEmpty(session)) {
            return false;
        }
        // The new session replaces the old one before the fetch, which reads it.
        sessionKey = session;
        refreshUserInfo(context);
        return true;
    }

    /**
     * Signs in with what an SDK gave: Weibo SSO and QQ the user id, token and expiry; WeChat only a
     * code (as the token).
     */
    public void bindWithToken(Context context, final String platform, String uid, String token, String expires) {
        // Keeps the application context rather than the caller, so a result that arrives after the
        // calling activity has gone can still be saved.
        this.context = context.getApplicationContext();
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("platform", platform));
        params.add(new BasicNameValuePair("access_token", token));
        params.add(new BasicNameValuePair("expires_in", expires));
        params.add(new BasicNameValuePair("uid", uid));
        // Sent only while signed in, just as getAuthUrl does.
        if (!StringUtils.isEmpty(sessionKey)) {
            params.add(new BasicNameValuePair("session_key", sessionKey));
        }
        new Thread() {
            @Override
            public void run() {
                JSONObject data = null;
                int tipsId = R.string.ss_states_fail_unknown;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executePost(8192, SSO_URL, params));
                    // A reply whose message is not "success" carries its error name in data, which
                    // is mapped to a tip string.
                    if ("success".equals(json.optString("message"))) {
                        data = json.optJSONObject("data");
                    } else {
                        tipsId = getErrorTips(json.optJSONObject("data"));
                    }
                } catch (Throwable e) {
                    AppLogger.warn("PlatformManager", "sso bind " + platform + " failed: " + e);
                    tipsId = R.string.ss_states_fail_network_error;
                }
                // Both outcomes go through sendResult, so listeners always hear about them on the
                // main thread.
                sendResult(data, tipsId);
            }
        }.start();
    }

    /**
     * Maps the server's error name to a message resource; missing data or an unknown name gives
     * the generic failure.
     */
    static int getErrorTips(JSONObject data) {
        String errorName = data != null ? data.optString("name") : null;
        if ("connect_switch".equals(errorName)) {
            return R.string.ss_states_fail_bind_account;
        }
        if ("session_expired".equals(errorName)) {
            return R.string.ss_states_fail_session_expire;
        }
        return R.string.ss_states_fail_unknown;
    }

    public void refreshUserInfo(Context context) {
        this.context = context.getApplicationContext();
        // Without a session there is nothing to fetch, and no listener is told.
        if (StringUtils.isEmpty(sessionKey)) {
            return;
        }
        // Set before the fetch starts, so onActivityResumed starts no second fetch within the
        // interval while one is running.
        lastRefreshTime = System.currentTimeMillis();
        new BackgroundTaskThread(this).start();
    }

    /**
     * Fetches the account's user info ({"message":"success","data":{"session_key","user_id",
     * "screen_name","connects":[{"platform"}]}}) for the current session.
     */
    void runBackgroundTask() {
        JSONObject data = null;
        int tipsId = R.string.ss_states_fail_unknown;
        try {
            // The session is read when this runs on the background thread, not when the fetch was
            // asked for.
            JSONObject json = new JSONObject(NetworkUtils.executeGet(8192, USER_INFO_URL + Uri.encode(sessionKey)));
            if ("success".equals(json.optString("message"))) {
                data = json.optJSONObject("data");
            } else {
                tipsId = getErrorTips(json.optJSONObject("data"));
            }
        } catch (Throwable e) {
            AppLogger.warn("PlatformManager", "user info failed: " + e);
            tipsId = R.string.ss_states_fail_network_error;
        }
        sendResult(data, tipsId);
    }

    private void sendResult(JSONObject data, int tipsId) {
        // what 1 carries the user info and what 2 marks a failure. arg1 always holds the tip
        // resource, but it is used only on failure.
        Message msg = handler.obtainMessage(data != null ? 1 : 2, data);
        msg.arg1 = tipsId;
        handler.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean success = msg.what == 1;
        if (success) {
            applyUserInfo((JSONObject) msg.obj);
            if (context != null) {
                saveData(context);
            }
        } else if (msg.arg1 == R.string.ss_states_fail_session_expire) {
            logout();
        }
        for (ResultCallback listener : listeners) {
            // The code is 0 on success and otherwise the tip string resource.
            listener.onResult(success, success ? 0 : msg.arg1);
        }
    }

    void applyUserInfo(JSONObject data) {
        // A reply without a session_key keeps the current one.
        String session = data.optString("session_key");
        if (!StringUtils.isEmpty(session)) {
            sessionKey = session;
        }
        // Missing fields become 0 and the empty string.
        userId = data.optLong("user_id");
        screenName = data.optString("screen_name");
        // Bindings are rebuilt from the reply alone: platforms not listed in connects end unbound,
        // and unknown platform names are skipped.
        for (SharePlatform platform : platforms) {
            platform.bound = false;
        }
        JSONArray connects = data.optJSONArray("connects");
        for (int i = 0; connects != null && i < connects.length(); i++) {
            JSONObject connect = connects.optJSONObject(i);
            SharePlatform platform = connect != null ? findPlatform(connect.optString("platform")) : null;
            if (platform != null) {
                platform.bound = true;
            }
        }
    }

    /**
     * The selection flags survive a logout; only the session, the user and the bindings are
     * cleared.
     */
    private void logout() {
        sessionKey = null;
        userId = 0;
        screenName = null;
        for (SharePlatform platform : platforms) {
            platform.bound = false;
        }
        if (context != null) {
            saveData(context);
        }
    }

    public void loadData(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("ss_account", Context.MODE_PRIVATE);
        // Defaults: no session, user 0, and every platform unbound and unselected.
        sessionKey = prefs.getString("session_key", null);
        userId = prefs.getLong("user_id", 0);
        screenName = prefs.getString("screen_name", null);
        for (SharePlatform platform : platforms) {
            platform.bound = prefs.getBoolean("bound_" + platform.key, false);
            platform.selected = prefs.getBoolean("selected_" + platform.key, false);
            platform.selectedNight = prefs.getBoolean("selected_night_" + platform.key, false);
        }
    }

    public void saveData(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ss_account", Context.MODE_PRIVATE).edit();
        editor.putString("session_key", sessionKey);
        editor.putLong("user_id", userId);
        editor.putString("screen_name", screenName);
        for (SharePlatform platform : platforms) {
            editor.putBoolean("bound_" + platform.key, platform.bound);
            editor.putBoolean("selected_" + platform.key, platform.selected);
            editor.putBoolean("selected_night_" + platform.key, platform.selectedNight);
        }
        SharedPrefsCompat.apply(editor);
    }

    /**
     * A signed-in account's user info is fetched again when the app comes back after 10 minutes.
     */
    public void onActivityResumed(Activity activity) {
        // A signed-out account never refreshes here; 600000 ms must pass since the last fetch
        // started.
        if (!StringUtils.isEmpty(sessionKey) && System.currentTimeMillis() - lastRefreshTime > 600000L) {
            refreshUserInfo(activity);
        }
    }
}
