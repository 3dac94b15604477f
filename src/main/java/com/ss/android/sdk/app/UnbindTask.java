/*
 * Calls the logout URL for one user id and reports to the handler. API success sends message 1019
 * with the user id; anything else sends 1020 with the user id and an error code in arg1.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtils;

import org.json.JSONObject;

public class UnbindTask extends BaseThread {
    Context context;
    Handler handler;
    String userId;

    public UnbindTask(Context context, Handler handler, String userId) {
        // Only the application context is kept, for mapping errors after the caller may be gone.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Code 18 remains for an empty reply or a non-success answer; only a thrown error replaces
        // it.
        int error = 18;
        try {
            String url = PlatformManager.getLogoutUrl(userId);
            AppLogger.debug("snssdk", "logout " + url);
            String result = NetworkUtils.executeGet(4096, url);

            if (result != null && result.length() != 0) {
                if (isApiSuccess(new JSONObject(result))) {
                    Message msg = handler.obtainMessage(1019, userId);
                    handler.sendMessage(msg);
                    // Returning here skips the failure message below, so each run sends one
                    // message.
                    return;
                } else {
                    AppLogger.warn("snssdk", "unbind fail: " + result);
                }
            }
        } catch (Throwable t) {
            error = AppUtils.getErrorCode(context, t);
        }
        Message msg = handler.obtainMessage(1020, userId);
        msg.arg1 = error;
        handler.sendMessage(msg);
    }
}
