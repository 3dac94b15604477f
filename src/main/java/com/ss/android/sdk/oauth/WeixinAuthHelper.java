/*
 * Builds a WeChat SendAuth request with the caller's scope and state and sends it through the
 * given IWXAPI. The call returns at once and gives no result to the caller.
 */
package com.ss.android.sdk.oauth;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Asks WeChat for a sign-in code; the answer comes to WXEntryActivity (WeChatBaseActivity).
 * Without an IWXAPI (no app id) or the WeChat app nothing is sent.
 */
public class WeixinAuthHelper {

    public static void sendAuthRequest(Context context, IWXAPI api, String scope, String state) {
        if (api == null || !api.isWXAppInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }
}
