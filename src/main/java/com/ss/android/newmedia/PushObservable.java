/*
 * Observable that broadcasts each push message to its observers; setChanged comes first because
 * notifyObservers does nothing without it.
 */
package com.ss.android.newmedia;

import java.util.Observable;

class PushObservable extends Observable {
    final PushManager manager;

    PushObservable(PushManager manager) {
        super();
        this.manager = manager;
    }

    public void notifyMessage(Object data) {
        this.setChanged();
        this.notifyObservers(data);
    }
}
