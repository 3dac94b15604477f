/*
 * Supplies two JSON objects on request: a header and a payload.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

public interface JsonProvider {
    public JSONObject getHeader();

    public JSONObject getPayload();
}
