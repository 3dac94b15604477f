/*
 * Connects a WebView page to native code through URLs of a custom scheme whose host names an
 * action. URLs come in from page JavaScript through reportLocalEvent, or below API 17 through
 * dispatchLocalEvent. Recognized URLs are posted as what-10 messages to a main-looper handler and
 * carried out by handleUri. The dispatch_message host asks the page for its queued calls. The
 * page's reply comes back as a private setresult URL, is decoded into JsMessage objects posted as
 * what-11 messages, and answers go back through javascript: URLs loaded into the WebView. Context,
 * WebView and image listener are held weakly, so each use checks for null.
 */
package com.ss.android.newmedia.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.newmedia.download.DownloadNotifyListener;
import com.ss.android.sdk.app.PlatformManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements ImageEditCallback {
    private static final String TAG;
    /**
     * Hosts accepted by isBridgeUri; only the keys matter and every value is true. The map is
     * static and shared by all bridges, and it is read from reportLocalEvent, which page
     * JavaScript can call off the main thread.
     */
    protected static Map sHandledHosts;
    /**
     * One 8192-byte buffer shared by every instance for inflating image-list data; loadImageList
     * locks on it and rejects output that would fill it.
     */
    static final byte[] sInflateBuffer;
    protected BaseAppData appInfo;
    /**
     * Held weakly so the bridge does not keep the context alive; get() can return null later,
     * which handleUri checks for or catches.
     */
    protected WeakReference contextRef;
    protected DownloadNotifyListener eventListener;
    protected Handler handler;
    /**
     * Time in milliseconds of the last accepted refresh_user_info, used for throttling; it starts
     * at 0, so the first request passes.
     */
    private long lastRefreshTime;
    protected WeakReference listenerRef;
    protected WeakReference webViewRef;

    static {
        TAG = JsBridge.class.getSimpleName();
        sHandledHosts = new ConcurrentHashMap();
        sHandledHosts.put("log_event", Boolean.valueOf(true));
        sHandledHosts.put("download_app", Boolean.valueOf(true));
        sHandledHosts.put("disable_swipe", Boolean.valueOf(true));
        sHandledHosts.put("view_image_list", Boolean.valueOf(true));
        sHandledHosts.put("refresh_user_info", Boolean.valueOf(true));
        sHandledHosts.put("close_current_page", Boolean.valueOf(true));
        sHandledHosts.put("private", Boolean.valueOf(true));
        sHandledHosts.put("dispatch_message", Boolean.valueOf(true));
        sInflateBuffer = new byte[8192];
    }

    public JsBridge(BaseAppData appInfo, Context context, DownloadNotifyListener eventListener) {
        this.lastRefreshTime = 0;
        this.appInfo = appInfo;
        this.contextRef = new WeakReference(context);
        // The handler runs on the main looper and receives this bridge; handleMessage processes
        // the what 10 and 11 messages the bridge posts, so bridge actions run on the main thread
        // whatever thread queued them.
        this.handler = new ActivityHelper(Looper.getMainLooper(), this);
        this.eventListener = eventListener;
    }

    /**
     * dispatchLocalEvent acts only when this returns false, that is below API 17.
     */
    public static boolean supportsJellyBean() {
        if (Build.VERSION.SDK_INT >= 17) {
            return true;
        }
        return false;
    }

    public void setWebView(WebView webView) {
        this.webViewRef = new WeakReference(webView);
    }

    /**
     * Passing null clears the listener, so view_image_list then falls back to the context if it
     * implements ImageListListener.
     */
    public void setImageListener(ImageListListener listener) {
        this.listenerRef = null;
        if (listener != null) {
            this.listenerRef = new WeakReference(listener);
        }
    }

    /**
     * Accepts a URI only when its scheme equals the bridge scheme exactly and its host is a key of
     * sHandledHosts. For example, host log_event passes, while host foo, or any http URL, does
     * not. Any exception yields false.
     */
    public boolean isBridgeUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            if (!"bytedance".equals(uri.getScheme())) {
                return false;
            }
            if (sHandledHosts.containsKey(uri.getHost())) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    // Below API 17 the JavaScript interface is not used, so bridge urls are routed here
    public void dispatchLocalEvent(String url) {
        // Requires the full scheme prefix and then reuses the JavaScript entry point, so both
        // routes reach the same handler.
        if (!supportsJellyBean() && url != null && url.startsWith("bytedance://")) {
            reportLocalEvent(url);
        }
    }

    /**
     * May be called from the WebView's JavaScript thread, so it only checks and parses the text
     * and posts the URI as a what-10 message; handleUri runs later on the main looper. Returns
     * whether the text was a bridge URI, and false when appInfo is null, the text is empty or
     * parsing fails.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String uriText) {
        AppLogger.debug(TAG, "reportLocalEvent: " + uriText);
        boolean bridgeUri = false;
        if (this.appInfo == null || StringUtils.isEmpty(uriText)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(uriText);
            if (isBridgeUri(uri)) {
                bridgeUri = true;
                Message msg = this.handler.obtainMessage(10);
                msg.obj = uri;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
        return bridgeUri;
    }

    @Override
    public void handleMessage(Message msg) {
        // Exceptions from either handler are swallowed, so a bad message never propagates into the
        // looper.
        if (msg != null) {
            Uri uri;
            if (msg.what == 11) {
                if (msg.obj instanceof JsMessage) {
                    try {
                        handleJsMessage((JsMessage) msg.obj);
                    } catch (Exception e) {
                    }
                }
            } else if (msg.what == 10) {
                try {
                    uri = null;
                    if (msg.obj instanceof Uri) {
                        uri = (Uri) msg.obj;
                    }
                    if (uri != null) {
                        handleUri(uri);
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Runs one action chosen by the URI host; unknown hosts do nothing, and exceptions (for
     * example a null contextRef) are logged rather than thrown.
     */
    public void handleUri(Uri uri) {
        String host;
        try {
            host = uri.getHost();
            if ("log_event".equals(host)) {
                String category = uri.getQueryParameter("category");
                String tag = uri.getQueryParameter("tag");
                String label = uri.getQueryParameter("label");
                // value and ext_value stay 0 when a parameter is missing or not a long; for
                // example, value=abc logs the event with value 0.
                long value = 0;
                long extValue = 0;
                try {
                    value = Long.parseLong(uri.getQueryParameter("value"));
                } catch (Exception e) {
                }
                try {
                    extValue = Long.parseLong(uri.getQueryParameter("ext_value"));
                } catch (Exception e2) {
                }
                Analytics.onEvent((Context) this.contextRef.get(), category, tag, label, value, extValue);
            } else if ("download_app".equals(host)) {
                String name = uri.getQueryParameter("app_name");
                AppUtils.downloadFile(uri.getQueryParameter("download_url"), name, (Context) this.contextRef.get(), true);
            } else if ("disable_swipe".equals(host)) {
                Context context;
                if (this.contextRef != null) {
                    context = (Context) this.contextRef.get();
                } else {
                    context = null;
                }
                // Only a context implementing SwipeController can have swipe turned off; other
                // contexts ignore the request.
                if (context instanceof SwipeController) {
                    ((SwipeController) context).disableSwipe();
                }
            } else if ("view_image_list".equals(host)) {
                try {
                    ImageListListener listener;
                    if (this.listenerRef != null) {
                        listener = (ImageListListener) this.listenerRef.get();
                    } else {
                        listener = null;
                    }
                    // Falls back to the context when no listener was set or the listener has been
                    // collected.
                    if (listener == null) {
                        Context context;
                        if (this.contextRef != null) {
                            context = (Context) this.contextRef.get();
                        } else {
                            context = null;
                        }
                        if (context instanceof ImageListListener) {
                            listener = (ImageListListener) context;
                        }
                    }
                    if (listener != null) {
                        List images = new ArrayList();
                        int imgIndex = loadImageList(uri, images);
                        // The list is shown only if at least one image was decoded; a failed
                        // decode leaves the list empty, and the index then defaults to 0.
                        if (!images.isEmpty()) {
                            listener.showImageList(images, imgIndex);
                        }
                    }
                } catch (Exception e3) {
                }
            } else if ("refresh_user_info".equals(host)) {
                // Refresh at most once every 3 seconds
                long now = System.currentTimeMillis();
                // For example, a last refresh at 10,000 ms and a request at 13,000 ms give 3000,
                // which is not above the limit, so the request is skipped and lastRefreshTime
                // stays put; a request at 13,001 ms passes and moves it.
                long elapsed = now - this.lastRefreshTime;
                if (this.contextRef != null && this.contextRef.get() != null && elapsed > 3000) {
                    this.lastRefreshTime = now;
                    PlatformManager.getInstance().refreshUserInfo((Context) this.contextRef.get());
                }
            } else if ("close_current_page".equals(host)) {
                // Only an Activity context can be finished; any other context ignores
                // close_current_page.
                Context activity = (Context) this.contextRef.get();
                if (activity != null && (activity instanceof Activity)) {
                    ((Activity) activity).finish();
                }
            } else if ("private".equals(host) || "dispatch_message".equals(host)) {
                // Both hosts are passed on as the full URL string, so handleBridgeUrl can match
                // its exact prefixes.
                handleBridgeUrl(uri.toString());
            }
        } catch (Exception e4) {
            AppLogger.warn(TAG, "handleUri exception: " + e4);
        }
    }

    // The "data" parameter holds a url-safe Base64, deflate-compressed JSON array of images
    protected int loadImageList(Uri uri, List outList) {
        // Returns the index parameter on success, and 0 when data is empty or anything fails.
        // Images parsed before an exception stay in outList; for example, a bad index leaves a
        // full list with index 0.
        if (outList != null) {
            try {
                String data = uri.getQueryParameter("data");
                if (!StringUtils.isEmpty(data)) {
                    byte[] inputBytes = Base64.decode(data, Base64.URL_SAFE);
                    // A new Inflater is used per call and ended in finally, so its native
                    // resources are released even if inflate throws.
                    Inflater decompresser = new Inflater();
                    decompresser.setInput(inputBytes);
                    String s;
                    // The lock serializes use of the shared buffer across instances and threads.
                    synchronized (sInflateBuffer) {
                        int decompressedDataLength;
                        try {
                            // A single inflate call fills the buffer at most. A result of 0, or of
                            // 8192 bytes that may be cut short, is treated as failure. For
                            // example, 500 bytes of JSON pass, while exactly 8192 returns 0 with
                            // an empty list.
                            decompressedDataLength = decompresser.inflate(sInflateBuffer);
                        } finally {
                            decompresser.end();
                        }
                        if (decompressedDataLength <= 0 || decompressedDataLength >= sInflateBuffer.length) {
                            return 0;
                        }
                        // The string is built while the lock is still held, before another caller
                        // can overwrite the buffer.
                        s = new String(sInflateBuffer, 0, decompressedDataLength, "UTF-8");
                    }
                    JSONArray array = new JSONArray(s);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        outList.add(ImageParser.fromJson(array.getJSONObject(i), false));
                    }
                    String indexStr = uri.getQueryParameter("index");
                    if (!StringUtils.isEmpty(indexStr)) {
                        return Integer.parseInt(indexStr);
                    }
                    return 0;
                }
            } catch (Exception e) {
                AppLogger.warn(TAG, "view_image_list exception: " + e);
            }
        }
        return 0;
    }

    private WebView getWebView() {
        return this.webViewRef != null ? (WebView) this.webViewRef.get() : null;
    }

    /**
     * Sends a JSON object to the page by loading a javascript: URL that passes the object's text
     * to the page bridge's receive function; it does nothing when the WebView has been collected.
     */
    private void dispatchToJs(JSONObject object) {
        if (object != null) {
            WebView webView = getWebView();
            if (webView != null) {
                webView.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + object.toString() + ")");
            }
        }
    }

    /**
     * Handles two URL forms: the exact dispatch_message URL, which makes the page run its
     * queue-fetch function, and the private setresult URL, which carries the page's reply. Other
     * URLs with the scheme are ignored, and exceptions are swallowed.
     */
    public void handleBridgeUrl(String url) {
        String uriScheme = "bytedance://";
        if (url != null && url.startsWith(uriScheme)) {
            try {
                String str;
                // The match is exact, including the trailing slash; a dispatch_message URL without
                // the slash falls into the setresult check and does nothing.
                if (url.equals("bytedance://dispatch_message/")) {
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:ToutiaoJSBridge._fetchQueue()");
                    }
                } else {
                    str = "bytedance://private/setresult/";
                    if (url.startsWith(str)) {
                        // Format: <prefix><scene>&<base64 message queue>
                        int pos = str.length();
                        // For example, the prefix followed by SCENE_FETCHQUEUE, '&' and the data
                        // gives that scene and everything after the first '&'. Without an '&', or
                        // with empty data, nothing is parsed.
                        int nOffset = url.indexOf('&', pos);
                        if (nOffset > 0) {
                            String scene = url.substring(pos, nOffset);
                            String jsonData = url.substring(nOffset + 1);
                            if (scene.equals("SCENE_FETCHQUEUE") && jsonData.length() > 0) {
                                parseMessageQueue(jsonData);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only messages of type call are acted on. A reply is sent only when handleJsCall reports the
     * function handled and the message carries a callback id, so unknown functions get no answer.
     */
    private void handleJsMessage(JsMessage msg) throws JSONException {
        if ("call".equals(msg.msgType)) {
            JSONObject params = new JSONObject();
            if (handleJsCall(msg, params) && !StringUtils.isEmpty(msg.callbackId)) {
                sendCallback(msg.callbackId, params);
            }
        }
    }

    /**
     * Wraps the result in the envelope the page reads: message type callback, the caller's
     * callback id and, when present, the params.
     */
    protected void sendCallback(String callbackId, JSONObject params) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("__msg_type", "callback");
            obj.put("__callback_id", callbackId);
            if (params != null) {
                obj.put("__params", params);
            }
            dispatchToJs(obj);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when func was recognized and params filled in. isAppInstalled is the only
     * function here, and subclasses can override this method to add more.
     */
    protected boolean handleJsCall(JsMessage msg, JSONObject params) throws JSONException {
        String func = msg.func;
        JSONObject funcParams = msg.params;
        if ("isAppInstalled".equals(func)) {
            return checkAppInstalled(funcParams, params);
        }
        return false;
    }

    /**
     * Decodes the Base64 JSON array the page returned and posts each entry as a what-11 message,
     * so calls run one at a time on the main looper. Entries with an empty type or func are
     * skipped. An entry without __msg_type throws and stops the rest of the array, but messages
     * already posted still run.
     */
    private void parseMessageQueue(String jsonStr) {
        try {
            JSONArray array = new JSONArray(new String(Base64.decode(jsonStr, Base64.NO_WRAP)));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                JsMessage msg = new JsMessage();
                msg.msgType = jsonObj.getString("__msg_type");
                // The null default keeps a missing id null, so handleJsMessage sends no callback
                // for it.
                msg.callbackId = jsonObj.optString("__callback_id", null);
                msg.func = jsonObj.optString("func");
                msg.params = jsonObj.optJSONObject("params");
                if (!StringUtils.isEmpty(msg.msgType) && !StringUtils.isEmpty(msg.func)) {
                    Message m = this.handler.obtainMessage(11);
                    m.obj = msg;
                    this.handler.sendMessage(m);
                }
            }
        } catch (Exception e) {
            if (AppLogger.isDebug()) {
                AppLogger.warn(TAG, "failed to parse jsbridge msg queue " + jsonStr);
            } else {
                AppLogger.warn(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    // Puts 1 if installed, 0 if not, -1 if unknown
    private boolean checkAppInstalled(JSONObject params, JSONObject result) throws JSONException {
        int installed = 0;
        if (params == null) {
            result.put("installed", -1);
        } else {
            String packageName = params.optString("pkg_name");
            String openUrl = params.optString("open_url");
            Context context = null;
            if (this.contextRef != null) {
                context = (Context) this.contextRef.get();
            }
            if (context != null) {
                // The package name is checked first. If that does not give 1, a non-empty open_url
                // decides instead, by whether a VIEW intent for it can be resolved. For example,
                // an uninstalled package with a resolvable open_url gives 1, while an empty
                // package and an empty open_url give -1.
                if (!StringUtils.isEmpty(packageName)) {
                    installed = PackageUtils.isInstalled(context, packageName) ? 1 : 0;
                } else {
                    installed = -1;
                }
                if (installed != 1 && !StringUtils.isEmpty(openUrl)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(openUrl));
                    installed = PackageUtils.isIntentAvailable(context, intent) ? 1 : 0;
                }
            } else {
                installed = -1;
            }
            result.put("installed", installed);
        }
        // Always returns true, so any call carrying a callback id gets a reply, even when the
        // result is -1.
        return true;
    }
}
