/*
 * Immutable value holding the previous and the new integer state of one push connection change,
 * both set once in the constructor.
 */
package com.ss.android.newmedia.d.b;

/**
 * A change of the push connection's state, from one state to another.
 */
public class ConnectionState {

    private final int from;
    private final int to;

    public ConnectionState(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
