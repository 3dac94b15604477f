/*
 * Reports an image sample or image error message on a background thread by posting its UTF-8 text
 * to one of two endpoints chosen by isSample. If the reply passes the shared success check, it may
 * resolve a host named by poke_dns. For a failing statusCode with a Throwable, it sends a second
 * GZIP-compressed report carrying stack traces when the reply sets send_error_detail. Connect
 * timeouts, socket timeouts and HTTP response exceptions get one more attempt; any other Throwable
 * ends the work silently.
 */
package com.ss.android.common.applog;

import com.ss.android.common.BaseThread;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.CompressType;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class ImageSampleSender extends BaseThread {
    final int statusCode;
    final String message;
    final boolean isSample;
    final Throwable error;

    public ImageSampleSender(int statusCode, String message, boolean isSample, Throwable error) {
        this.statusCode = statusCode;
        this.message = message;
        this.isSample = isSample;
        this.error = error;
    }

    /**
     * 异步发送图片采样或错误报告,超时类异常时最多尝试两次
     */
    @Override
    public void run() {
        for (int i = 0; i < 2; i++) {
            try {
                if (AppLogger.isDebug()) {
                    if (isSample) {
                        AppLogger.v("AppLog", "send image sample: " + message);
                    } else {
                        AppLogger.v("AppLog", "send image error: " + message);
                    }
                }
                // Encoding and URL building sit inside the try, so any failure here is caught
                // below and, not being a timeout, ends the loop.
                byte[] data = message.getBytes("UTF-8");
                StringBuilder url = new StringBuilder(isSample ? "http://ib.logservice.example/cdn/"
                        : "http://ib.logservice.example/cdn_error/");
                NetworkUtils.appendCommonParams(url);
                String body = NetworkUtils.postData(10 * 1024, url.toString(), data, CompressType.NONE, "text; charset=utf-8");
                if (body != null && body.length() != 0) {
                    JSONObject json = new JSONObject(body);
                    if (BaseThread.isApiSuccess(json)) {
                        String pokeDns = json.optString("poke_dns");
                        // The name is only resolved and the result discarded; a resolution failure
                        // is swallowed and does not affect the rest of the reply handling.
                        if (pokeDns != null && pokeDns.length() > 0) {
                            try {
                                InetAddress.getByName(pokeDns);
                            } catch (Exception e1) {}
                        }
                        // && binds tighter than ||, so codes 1 to 99 or above 300 count as
                        // failures: 50 and 404 fail, while 0, 200 and 300 do not.
                        boolean isFail = statusCode > 0 && statusCode < 100 || statusCode > 300;
                        // 是否需要发送错误的堆栈.
                        if (isFail) {
                            if (error != null && JsonUtils.optBoolean(json, "send_error_detail", false)) {
                                try {
                                    sendErrorDetail(message, error);
                                } catch (Exception e2) {}
                            }
                        }
                    }
                }
                // Any attempt that gets this far ends the loop, even when the body is empty or the
                // API check fails.
                break;
            } catch (Throwable t) {
                // Only these three types fall through to the next pass; after the second pass the
                // loop ends regardless.
                if (t instanceof ConnectTimeoutException || t instanceof SocketTimeoutException || t instanceof HttpResponseException) {
                    // 重试
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Writes the stack trace of the error, then separately of its cause and that cause's cause
     * when present, and posts them with the message as JSON fields error_info and error_detail.
     */
    private static void sendErrorDetail(String message, Throwable error) throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        Throwable cause = error.getCause();
        if (cause != null) {
            cause.printStackTrace(pw);
            Throwable cause2 = cause.getCause();
            if (cause2 != null) {
                cause2.printStackTrace(pw);
            }
        }
        String detail = sw.toString();
        pw.close();

        JSONObject json = new JSONObject();
        json.put("error_info", message);
        json.put("error_detail", detail);
        NetworkUtils.postData(10 * 1024, "http://ib.logservice.example/cdn_error_detail/", json.toString().getBytes("UTF-8"), CompressType.GZIP, "text; charset=utf-8");
    }
}
