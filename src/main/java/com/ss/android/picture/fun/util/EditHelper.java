/*
 * Singleton that sends the saved picture at the static imagePath to WeChat, QQ or Qzone, or Weibo,
 * and tracks the WeChat and Weibo shares it starts. Each such share registers a transaction string
 * in pendingTransactions, and a later WeChat response or Weibo share result removes it. For WeChat
 * the success toast shows only while the string is still pending, so unknown or repeated answers
 * are ignored. A Weibo share without a valid token goes through authorisation first, and
 * handleActivityResult must receive the host's results for the share to continue.
 */
package com.ss.android.picture.fun.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.activity.WeiboAuthActivity;
import com.ss.android.picture.fun.activity.WeiboShareActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Shares the picture at imagePath (set by the editor after saving) to WeChat, QQ/Qzone or Weibo.
 * Every WeChat and Weibo share gets a transaction id; WeChat's answer (WXEntryActivity) hands it
 * back to handleTransaction, WeiboShareActivity's result returns it as share_flag.
 */
public class EditHelper {

    /**
     * Static and shared by all callers; set it, and check isShareReady, before calling a share
     * method.
     */
    public static String imagePath;

    static final int REQUEST_WEIBO_AUTH = 32975;
    static final int REQUEST_WEIBO_SHARE = 32976;

    private static EditHelper instance;

    /**
     * Transactions still waiting for an answer; an entry leaves on success, a refused send or a
     * handled Weibo result.
     */
    private final Set<String> pendingTransactions = new HashSet<String>();

    private EditHelper() {
    }

    public static synchronized EditHelper getInstance() {
        if (instance == null) {
            instance = new EditHelper();
        }
        return instance;
    }

    public boolean isShareReady() {
        // True only for a non-empty path that names an existing regular file, not a directory.
        return !StringUtils.isEmpty(imagePath) && new File(imagePath).isFile();
    }

    /**
     * session true sends to a chat, false to the Moments timeline. Without the app's WeChat id or
     * the WeChat app the share ends in the "not available" toast.
     */
    public void shareToWeixin(Activity activity, boolean session) {
        PictureFunAppData appData = PictureFunAppData.getInstance();
        IWXAPI api = appData.createWxApi(activity);
        // A null api and a missing WeChat app both end in the same toast.
        if (api == null || !api.isWXAppInstalled()) {
            UiUtils.showToast(activity, R.string.share_err_wx_not_avaliable);
            return;
        }
        api.registerApp(appData.getAppId());
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(imageObject);
        // The thumbnail is decoded within 120 x 120; a picture that fails to decode uses the
        // placeholder bitmap instead.
        Bitmap thumb = BitmapUtils.decodeBitmap(imagePath, 120, 120);
        message.setThumbImage(thumb != null ? thumb : appData.getPlaceholderBitmap());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Registered before sending so that an answer coming back quickly already finds it
        // pending.
        req.transaction = newTransaction("img");
        req.message = message;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (!api.sendReq(req)) {
            // A refused send gets no answer, so its transaction is dropped here.
            pendingTransactions.remove(req.transaction);
            UiUtils.showToast(activity, R.string.share_err_wx_not_avaliable);
        }
    }

    /**
     * Hands the picture to the QQ app (or the Qzone app) with a plain share intent.
     */
    public void shareToQQ(Activity activity, boolean qzone) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // setPackage limits the intent to that one app, so isIntentAvailable tells whether the app
        // is installed.
        intent.setPackage(qzone ? "com.qzone" : "com.tencent.mobileqq");
        if (!PackageUtils.isIntentAvailable(activity, intent)) {
            UiUtils.showToast(activity, R.string.share_err_qq_not_available);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Starting the activity can still fail after the check, so the same toast covers that
            // case.
            UiUtils.showToast(activity, R.string.share_err_qq_not_available);
        }
    }

    /**
     * With a valid token the post screen opens at once; otherwise authorisation comes first and
     * handleActivityResult goes on to the post screen.
     */
    public void shareToWeibo(Activity activity) {
        if (PictureFunAppData.getInstance().isAccessTokenValid()) {
            startWeiboShare(activity);
        } else {
            activity.startActivityForResult(new Intent(activity, WeiboAuthActivity.class), REQUEST_WEIBO_AUTH);
        }
    }

    private void startWeiboShare(Activity activity) {
        Intent intent = new Intent(activity, WeiboShareActivity.class);
        intent.putExtra("image_path", imagePath);
        // The transaction travels as share_flag and comes back in the result data.
        intent.putExtra("share_flag", newTransaction("weibo"));
        activity.startActivityForResult(intent, REQUEST_WEIBO_SHARE);
    }

    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both Weibo request codes return true so the caller knows the result was consumed; a
        // cancelled authorisation simply ends the share.
        if (requestCode == REQUEST_WEIBO_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                startWeiboShare(activity);
            }
            return true;
        }
        if (requestCode == REQUEST_WEIBO_SHARE) {
            // WeiboShareActivity has shown its own success toast; only the transaction ends here.
            if (resultCode == Activity.RESULT_OK && data != null) {
                pendingTransactions.remove(data.getStringExtra("share_flag"));
            }
            return true;
        }
        // Other request codes belong to the caller.
        return false;
    }

    /**
     * An intent that WeChat sends back to the editor goes through the same transaction check as
     * WXEntryActivity's.
     */
    public void handleIntent(final Activity activity, Intent intent) {
        IWXAPI api = PictureFunAppData.getInstance().createWxApi(activity);
        if (api == null || intent == null) {
            return;
        }
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Errors, cancellations and transactions not started here are ignored.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && hasPendingTransaction(resp.transaction)) {
                    handleTransaction(activity, resp.transaction);
                }
            }
        });
    }

    public boolean hasPendingTransaction(String transaction) {
        // Null-safe, so a response without a transaction reads as not pending.
        return transaction != null && pendingTransactions.contains(transaction);
    }

    public void handleTransaction(Activity activity, String transaction) {
        pendingTransactions.remove(transaction);
        UiUtils.showToast(activity, R.string.share_success);
    }

    private String newTransaction(String type) {
        // Type prefix plus the current time in milliseconds, for example "img" followed by that
        // count; the prefix tells WeChat and Weibo entries apart.
        String transaction = type + System.currentTimeMillis();
        pendingTransactions.add(transaction);
        return transaction;
    }
}
