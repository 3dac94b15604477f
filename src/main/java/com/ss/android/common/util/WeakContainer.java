/*
 * Keeps listeners in a WeakHashMap used as a set, and every access is synchronized on the
 * container.
 */
package com.ss.android.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set of listeners held weakly: a listener nobody else references drops out. Iteration runs
 * over a snapshot, so listeners may add or remove themselves while being notified.
 */
public class WeakContainer<T> implements Iterable<T> {

    /**
     * Keys are matched by equals and hashCode, as WeakHashMap does, so two equal listeners count
     * once; the Boolean value carries no meaning.
     */
    private final Map<T, Boolean> items = new WeakHashMap<T, Boolean>();

    public synchronized void add(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // The copy holds strong references until iteration ends, and removing through its iterator
        // does not touch the container.
        List<T> snapshot = new ArrayList<T>(items.keySet());
        return snapshot.iterator();
    }
}
