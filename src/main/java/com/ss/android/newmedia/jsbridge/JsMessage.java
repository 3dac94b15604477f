/*
 * Plain holder with public fields for one JavaScript bridge message; nothing here checks or fills
 * them.
 */
package com.ss.android.newmedia.jsbridge;

import org.json.JSONObject;

/**
 * One message of the page's JavaScript queue: {__msg_type, __callback_id, func, params}.
 */
public class JsMessage {
    public String msgType;
    public String callbackId;
    public String func;
    public JSONObject params;
}
