// Stand-in for the Weibo single-sign-on client (obfuscated com.sina.a), a sign-in service not to be had
// here. There is no Weibo app to sign in through, so its SSO check says no and the callers open their
// own web authorisation page instead.
package com.sina.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d {

    public static d a(Context context) {
        return new d();
    }

    /** Sets the app key. */
    public void a(String appKey) {
    }

    /** Nothing to bind to, so the client is ready at once. */
    public void a(Activity activity, g listener) {
        listener.c_();
    }

    /** Whether single sign-on through the Weibo app is available: never here. */
    public boolean b(Activity activity) {
        return false;
    }

    /** Starts single sign-on for a result: not possible here. */
    public boolean a(Activity activity, int requestCode, String[] permissions) {
        return false;
    }

    /** No sign-on was started, so any result is a cancel. */
    public void a(int resultCode, Intent data, f listener) {
        listener.a();
    }
}
