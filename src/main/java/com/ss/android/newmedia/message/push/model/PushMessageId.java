/*
 * Holder for one push message id pair; toString gives the id:group form that
 * PushMessageIdStore.dump joins with commas.
 */
package com.ss.android.newmedia.message.push.model;

/**
 * The id of a push message (and its group) kept in a PushMessageIdStore.
 */
public class PushMessageId {
    final PushMessageIdStore store;
    public long id;
    public long groupId;

    public PushMessageId(PushMessageIdStore store) {
        this.store = store;
    }

    @Override
    public String toString() {
        return id + ":" + groupId;
    }
}
