/*
 * Receives the result of a sign-in. TencentAuthHelper.handleActivityResult calls exactly one of
 * these methods for each result it handles.
 */
package com.ss.android.sdk.auth;

/**
 * Outcome of a QQ (Tencent) sign-in.
 */
public interface AuthCallback {

    void onAuthError(int errCode, String errMsg, String errDetail);

    void onAuthSuccess(String openId, String token, String expires);

    void onAuthCancel();
}
