/*
 * Listener handed to the SSO handler in AuthorizeActivity. Two callbacks fall back to the web auth
 * page and the token callback binds the account, each only while the activity's view is still
 * valid.
 */
package com.ss.android.sdk.web;

class PlatformAuthCallback implements com.sina.a.f
{

    final AuthorizeActivity activity;

    PlatformAuthCallback(AuthorizeActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The error texts are ignored; the web page opens instead.
     */
    public void a(String error, String description)
    {
        if (activity.isViewValid())
        {
            activity.openAuthPage();
        }
    }

    public void a(String token, String expiresIn, String uid)
    {
        if (activity.isViewValid())
        {
            // Bound in the order the QQ listener uses: user id, token, expiry.
            activity.bindAccount(uid, token, expiresIn);
        }
    }

    public void a()
    {
        // The no-argument callback likewise falls back to the web auth page.
        if (activity.isViewValid())
        {
            activity.openAuthPage();
        }
    }
}
