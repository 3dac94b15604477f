/*
 * Starts WXEntryActivity through Robolectric and hands its onResp a SendMessageToWX.Resp with a
 * chosen errCode. It then checks the toast shown and that the screen finishes. Each test builds
 * its own activity through answer.
 */
package com.ss.android.picture.fun.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.picture.fun.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's answer to a share. The WeChat app id is blank here, so the screen's IWXAPI is null and
 * WeChat itself is never reached: the answer is handed to onResp as the SDK's handleIntent would.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity answer(int errCode) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // A transaction string made fresh from the clock for each answer.
        resp.transaction = "img" + System.currentTimeMillis();
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void sendFailureShowsWeChatNotAvailable() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_SENT_FAILED);
        // The failure code shows this string as a toast.
        assertEquals(activity.getString(R.string.share_err_wx_not_avaliable), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successOfATransactionNotPendingInEditHelperJustFinishes() {
        // With no app id no share is ever sent, so EditHelper holds no pending transaction and
        // shows no "shared" toast.
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The screen finishes after either answer.
        assertTrue(activity.isFinishing());
    }
}
