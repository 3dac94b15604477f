// Stand-in for the Weibo single-sign-on client (obfuscated com.sina.a), a sign-in service not to be had
// here: the "client ready" callback that d.a(Activity, g) calls.
package com.sina.a;

public interface g {
    void c_();
}
