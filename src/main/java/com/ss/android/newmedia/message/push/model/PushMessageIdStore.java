/*
 * Keeps up to 100 push message ids in a LinkedList in insertion order, oldest first, with every
 * public method synchronized on the store. load parses the saved text and dump writes it back. add
 * refuses an id that is already present, while addLocal moves or appends an id to the newest end
 * and trims from the front. Only id is compared; groupId is carried along but never matched.
 */
package com.ss.android.newmedia.message.push.model;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The ids of the latest push messages (at most 100, oldest dropped first), so a message is handled
 * once. Saved as text "id:group,id:group".
 */
public class PushMessageIdStore {
    private static final int MAX_COUNT = 100;
    private final LinkedList<PushMessageId> ids = new LinkedList<PushMessageId>();

    public synchronized void load(String text) {
        ids.clear();
        if (text == null || text.length() == 0) {
            return;
        }
        // Items that fail to parse are skipped: "5:7,x:1,9" loads (5,7) and (9,0), and an empty
        // item between commas is dropped too.
        for (String item : text.split(",")) {
            String[] parts = item.split(":");
            try {
                PushMessageId id = new PushMessageId(this);
                id.id = Long.parseLong(parts[0]);
                id.groupId = parts.length > 1 ? Long.parseLong(parts[1]) : 0L;
                ids.add(id);
            } catch (NumberFormatException e) {
            }
        }
    }

    public synchronized String dump() {
        StringBuilder builder = new StringBuilder();
        for (PushMessageId id : ids) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(id.toString());
        }
        return builder.toString();
    }

    /**
     * Adds id unless a message with the same id is stored; false when it was already there.
     */
    public synchronized boolean add(PushMessageId id) {
        if (find(id) != null) {
            return false;
        }
        addLocal(id);
        return true;
    }

    /**
     * Stores id as the latest one, replacing an entry with the same id.
     */
    public synchronized void addLocal(PushMessageId id) {
        // Removing first moves a re-added id to the newest end instead of keeping two copies.
        remove(id);
        ids.add(id);
        // With 100 stored, adding a new id makes 101, and the oldest is removed.
        while (ids.size() > MAX_COUNT) {
            ids.removeFirst();
        }
    }

    public synchronized PushMessageId remove(PushMessageId id) {
        PushMessageId found = find(id);
        if (found != null) {
            ids.remove(found);
        }
        return found;
    }

    private PushMessageId find(PushMessageId id) {
        for (Iterator<PushMessageId> it = ids.iterator(); it.hasNext(); ) {
            PushMessageId item = it.next();
            if (item.id == id.id) {
                return item;
            }
        }
        return null;
    }
}
