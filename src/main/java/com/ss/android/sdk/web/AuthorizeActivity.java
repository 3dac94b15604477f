/*
 * Binds a third-party account for the platform named in the intent. onResume starts the flow once.
 * Weibo goes to its SSO handler with a timeout task posted 5 seconds later. QQ tries
 * TencentAuthHelper with false and then true. WeChat sends an auth request and closes. Any other
 * platform, or a QQ attempt that fails both ways, opens AuthWebActivity. Results come back through
 * onActivityResult by request code (32972 web page, 32973 Weibo, 32974 QQ), through the Weibo and
 * QQ listeners that call bindAccount, and through onResult from PlatformManager. The activity
 * registers as a PlatformManager listener in setupContent and removes itself in onDestroy.
 */
package com.ss.android.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.PlatformManager;
import com.ss.android.sdk.app.ResultCallback;
import com.ss.android.sdk.oauth.TencentAuthHelper;
import com.ss.android.sdk.auth.AuthCallback;
import com.ss.android.sdk.oauth.WeixinAuthHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方授权的activity.
 *
 */
public class AuthorizeActivity extends BaseActivity implements com.sina.a.g, ImageEditCallback, ResultCallback {

    private PlatformManager platformManager;

    private com.sina.a.d weiboSsoHandler;
    private String platform;
    /**
     * True from bindAccount until onResult, so a failed bind falls back to the web page instead of
     * closing.
     */
    private boolean waitingAuth = false;
    /**
     * Cleared on the first resume or any activity result, so the flow starts only once and is not
     * restarted when returning from another screen.
     */
    private boolean pendingAuthCheck = true;
    private boolean useAnim;
    private IWXAPI wxApi;

    ActivityHelper handler = new ActivityHelper(this);
    /**
     * c_ checks this flag so its route starts only once; message 13 sets it too.
     */
    boolean authStarted = false;

    com.sina.a.f weiboListener = new PlatformAuthCallback(this);

    AuthCallback tencentListener = new QzoneAuthListener(this);
    private final Runnable timeoutTask = new AuthTimeoutTask(this);

    @Override
    protected int getLayoutId() {
        return R.layout.ss_authorize_activity;
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        titleText.setText(R.string.ss_authorize_title);

        weiboSsoHandler = com.sina.a.d.a(this);
        platformManager = PlatformManager.getInstance();
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        if ("weixin".equals(platform)) {
            String appId = appData.getAppId();
            // A WeChat API object is created only with a non-empty app id; otherwise wxApi stays
            // null and is passed on as is.
            if (!StringUtils.isEmpty(appId)) {
                wxApi = WXAPIFactory.createWXAPI(this, appId, true);
            }
        }
        useAnim = intent.getBooleanExtra("use_anim", false);

        // An unknown platform closes at once without registering; onDestroy still calls
        // removeListener because platformManager is already set.
        if (!platformManager.hasPlatform(platform)) {
            finish();
        } else {
            platformManager.addListener(this);
            pendingAuthCheck = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingAuthCheck) {
            pendingAuthCheck = false;
            if ("sina_weibo".equals(platform)) {
                weiboSsoHandler.a(this, this);
                // Any earlier timeout task is removed first, so only one is pending, firing 5000
                // ms later.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 5000);
            } else {
                if ("qzone_sns".equals(platform)) {
                    // The second attempt, with true, runs only if the first returns false. A true
                    // from either returns here and leaves the outcome to onActivityResult with
                    // 32974.
                    if (TencentAuthHelper.authorize(this, 32974,
                            "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                            false)
                            || TencentAuthHelper.authorize(this, 32974,
                                    "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                                    true)) {
                        return;
                    }
                } else if ("weixin".equals(platform)) {
                    WeixinAuthHelper.sendAuthRequest(this, wxApi, "snsapi_userinfo", "wx_state");
                    // Closes right after sending; no WeChat reply is handled in this activity.
                    finish();
                    return;
                }
                // Reached when both QQ attempts fail and for any platform other than Weibo, QQ and
                // WeChat.
                openAuthPage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any incoming result means the flow has begun, so the next resume must not start it
        // again.
        pendingAuthCheck = false;
        // Each known code first checks whether the platform is already bound, and if so closes
        // with RESULT_OK.
        if (requestCode == 32973) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else {
                weiboSsoHandler.a(resultCode, data, weiboListener);
            }
        } else if (requestCode == 32974) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else {
                TencentAuthHelper.handleActivityResult(resultCode, data, tencentListener);
            }
        } else if (requestCode == 32972) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else if (platformManager.isRepeatBindError(resultCode, data)) {
                Intent authIntent = new Intent();
                authIntent.putExtra("repeat_bind_error", true);
                setResult(Activity.RESULT_CANCELED, authIntent);
                onBackPressed();
            } else {
                // A false from handleAuthResult closes the activity; true leaves it open.
                if (!platformManager.handleAuthResult(this, resultCode, data)) {
                    onBackPressed();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the platform's auth URL in AuthWebActivity; its result returns as request 32972.
     */
    void openAuthPage() {
        Intent intent = new Intent(this, AuthWebActivity.class);
        intent.setData(Uri.parse(PlatformManager.getAuthUrl(platform)));
        startActivityForResult(intent, 32972);
    }

    /**
     * Marks a bind as in flight, so a failing onResult reopens the web page rather than closing.
     */
    void bindAccount(String uid, String token, String expires) {
        waitingAuth = true;
        platformManager.bindWithToken(this, platform, uid, token, expires);
    }

    /**
     * The checks run in order. Already bound closes with RESULT_OK, adding auth_ext_value as
     * tipsId when result is true. The bind-account failure tip closes with repeat_bind_error. A
     * failed bindAccount reopens the web page. Otherwise a failure tip is shown and the activity
     * closes.
     */
    @Override
    public void onResult(boolean result, int tipsId) {
        if (platformManager.isPlatformBound(platform)) {
            Intent data = new Intent();
            if (result) {
                data.putExtra("auth_ext_value", tipsId);
            }
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        } else if (tipsId == R.string.ss_states_fail_bind_account) {
            Intent authIntent = new Intent();
            authIntent.putExtra("repeat_bind_error", true);
            setResult(Activity.RESULT_CANCELED, authIntent);
            onBackPressed();
            waitingAuth = false;
        } else if (waitingAuth) {
            waitingAuth = false;
            openAuthPage();
        } else {
            if (!result) {
                // A session-expiry failure on a connected non-WiFi network swaps in the try-WiFi
                // tip; with no network or on WiFi the original tip stays.
                if (tipsId == R.string.ss_states_fail_session_expire) {
                    NetworkType conn = NetworkUtils.getNetworkType(this);
                    if ((conn != NetworkType.NONE) && (conn != NetworkType.WIFI)) {
                        tipsId = R.string.ss_states_fail_session_expire_try_wifi;
                    }
                }
                UiUtils.showToast(this, tipsId);
            }
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Several paths call this, so the guard makes finish and the slide animation happen only
        // once.
        if (!isFinishing()) {
            finish();
            if (useAnim){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        }
    }

    @Override
    public void c_() {
        // Runs once. If either handler call returns false, the web auth page opens instead.
        if (!authStarted) {
            authStarted = true;
            if (!weiboSsoHandler.b(this) ||
                                  !weiboSsoHandler.a(this, 32973, null)) {
                openAuthPage();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the view is no longer valid are dropped.
        if (isViewValid()) {
            switch (msg.what) {
                // Message 13 forces the web page route and marks the flow as started.
                case 13:
                {
                    authStarted = true;
                    openAuthPage();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (platformManager != null) {
            platformManager.removeListener(this);
        }
    }
}
