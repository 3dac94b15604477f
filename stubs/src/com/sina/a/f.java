// Stand-in for the Weibo single-sign-on client (obfuscated com.sina.a), a sign-in service not to be had
// here: the listener that d.a(int, Intent, f) reports an SSO result to.
package com.sina.a;

public interface f {
    /** Failure. */
    void a(String error, String description);

    /** Success: the access token, its lifetime in seconds, and the user id. */
    void a(String token, String expiresIn, String uid);

    /** Cancelled. */
    void a();
}
