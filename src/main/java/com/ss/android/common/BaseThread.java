/*
 * A Thread whose startThread() just calls start(), plus a check that a server JSON reply reports
 * success.
 */
package com.ss.android.common;

import org.json.JSONObject;

/**
 * Base of the framework's background jobs: a subclass puts its work in run() and is started
 * with startThread().
 */
public class BaseThread extends Thread {

    public BaseThread() {
    }

    public BaseThread(String name) {
        super(name);
    }

    public void startThread() {
        start();
    }

    /** An API reply succeeded when its "message" is "success". */
    public static boolean isApiSuccess(JSONObject json) {
        // A null reply, or one lacking "message", counts as failed.
        return json != null && "success".equals(json.optString("message"));
    }
}
