/*
 * Keeps no state: the constructor drops its listener.
 */
package com.ss.android.newmedia.d.b;

import com.ss.android.newmedia.d.a.PushMessageListener;

/**
 * Stand-in for the push SDK's long connection to the push server, which is not available: it
 * opens no connection and so delivers no message to its listener.
 */
public class PushConnection {

    public PushConnection(PushMessageListener listener) {
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
