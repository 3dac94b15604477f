/*
 * Lives only as long as one callback. onCreate finishes at once when there is no IWXAPI or the API
 * does not handle the intent. onReq and onResp both finish after handling. onNewIntent stores the
 * new intent and handles it again when the running instance is reused.
 */
package com.ss.android.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.app.PlatformManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat calls back (<package>.wxapi.WXEntryActivity extends it). It hands its intent to
 * the app's IWXAPI, which answers through onReq/onResp; a sign-in answer goes on to PlatformManager.
 */
public class WeChatBaseActivity extends Activity implements IWXAPIEventHandler {

    protected IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = BaseAppData.getInstance().createWxApi(this);
        // The check on the API comes first, so a null API finishes the screen without ever calling
        // handleIntent.
        if (wxApi == null || !wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth answer leads to binding. Errors, cancels and other response
        // types just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // The code WeChat returned is passed as the fourth argument under the key "weixin",
            // with the other values null.
            PlatformManager.getInstance().bindWithToken(this, "weixin", null, authResp.code, null);
        }
        finish();
    }
}
