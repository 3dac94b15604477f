/*
 * Worker threads take requests from a shared pending map under one lock and move each one to the
 * loading map while callback.loadInBackground runs. The result is then posted to the main thread,
 * where it is handed over only if the request is still the one loading for its key. load() feeds
 * the pending map and starts workers as needed up to maxThreads, next() is where the workers
 * block, and deliver() ends a request.
 */
package com.ss.android.common.loader;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads values by key on a few worker threads and delivers them on the main thread.
 *
 * Requests for a key already waiting or loading join it: the value is loaded once and every
 * target is handed to onLoaded. The newest request is served first; past maxPending waiting
 * requests the oldest is dropped. pause() holds the workers after their current load until
 * resume(); stop() drops everything, including results still on their way.
 */
public class AsyncLoader<K, T, E, V> {

    private static final String TAG = "AsyncLoader";

    private final LoaderCallback<K, T, E, V> callback;
    private final int maxPending;
    private final int maxThreads;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /**
     * Insertion order is request age; asking again for a waiting key moves it to the end.
     */
    private final LinkedHashMap<K, Request> pending = new LinkedHashMap<K, Request>();
    /**
     * Keys being loaded now; a load for one of these only adds its target.
     */
    private final Map<K, Request> loading = new HashMap<K, Request>();
    /**
     * Grows up to maxThreads and never shrinks; workers end on stop or interrupt.
     */
    private final List<Thread> workers = new ArrayList<Thread>();
    private boolean paused;
    private boolean stopped;

    public AsyncLoader(LoaderCallback<K, T, E, V> callback) {
        this(16, 1, callback);
    }

    public AsyncLoader(int maxPending, int threads, LoaderCallback<K, T, E, V> callback) {
        this.callback = callback;
        // Zero or negative values fall back to 16 pending requests and 1 thread.
        this.maxPending = maxPending > 0 ? maxPending : 16;
        this.maxThreads = threads > 0 ? threads : 1;
    }

    public void load(K key, T data, E extra, Object target) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            if (stopped) {
                return;
            }
            Request request = loading.get(key);
            if (request == null) {
                // Removing and reinserting makes a repeated key the newest, and it keeps its first
                // data and extra rather than the new ones.
                request = pending.remove(key);
                if (request == null) {
                    request = new Request(key, data, extra);
                }
                pending.put(key, request);
                // The oldest is dropped: with maxPending 2, loading A, B and C leaves B and C, and
                // A's targets never get onLoaded.
                if (pending.size() > maxPending) {
                    Iterator<K> it = pending.keySet().iterator();
                    it.next();
                    it.remove();
                }
            }
            if (target != null) {
                request.targets.add(target);
            }
            // A worker starts only while there are more outstanding requests than workers; one
            // worker with one pending key starts no second worker.
            if (workers.size() < maxThreads && workers.size() < pending.size() + loading.size()) {
                Thread worker = new Thread(new Worker(), TAG + "-" + workers.size());
                worker.setDaemon(true);
                workers.add(worker);
                worker.start();
            }
            // Wakes idle workers even when no new one was started.
            lock.notifyAll();
        }
    }

    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public void stop() {
        synchronized (lock) {
            // Permanent: later loads are ignored, waiting workers get null and exit, and results
            // already posted are discarded.
            stopped = true;
            pending.clear();
            loading.clear();
            lock.notifyAll();
        }
    }

    private Request next() throws InterruptedException {
        synchronized (lock) {
            // Waits while paused or while nothing is pending; stop overrides pause.
            while (!stopped && (paused || pending.isEmpty())) {
                lock.wait();
            }
            if (stopped) {
                return null;
            }
            // Walks to the last entry, the most recently added or re-requested key.
            Request newest = null;
            for (Request request : pending.values()) {
                newest = request;
            }
            pending.remove(newest.key);
            // Moved to loading before the lock is released, so a concurrent load of the same key
            // joins this request instead of queuing another.
            loading.put(newest.key, newest);
            return newest;
        }
    }

    private void deliver(final Request request, final V result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (lock) {
                    // Drops the result unless this request is still the one loading its key.
                    if (stopped || loading.get(request.key) != request) {
                        return;
                    }
                    loading.remove(request.key);
                    // Targets are copied under the lock, so any target added before this runs on
                    // the main thread is included; onLoaded is then called outside the lock.
                    targets = new ArrayList<Object>(request.targets);
                }
                callback.onLoaded(request.key, request.data, request.extra, targets, result);
            }
        });
    }

    private class Request {
        final K key;
        final T data;
        final E extra;
        /**
         * LinkedHashSet keeps the order of the first requests and ignores a target added twice.
         */
        final Set<Object> targets = new LinkedHashSet<Object>();

        Request(K key, T data, E extra) {
            this.key = key;
            this.data = data;
            this.extra = extra;
        }
    }

    private class Worker implements Runnable {
        @Override
        public void run() {
            while (true) {
                Request request;
                try {
                    request = next();
                } catch (InterruptedException e) {
                    return;
                }
                if (request == null) {
                    return;
                }
                V result = null;
                try {
                    // A load that throws is logged and delivered as a null result, so its targets
                    // still get onLoaded.
                    result = callback.loadInBackground(request.key, request.data, request.extra);
                } catch (Throwable t) {
                    AppLogger.w(TAG, "load " + request.key + " failed: " + t);
                }
                deliver(request, result);
            }
        }
    }
}
