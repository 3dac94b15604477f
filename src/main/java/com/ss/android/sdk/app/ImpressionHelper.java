/*
 * Collects impression buckets for the whole process and hands batches out in two ways.
 * packImpressions, called from a worker thread, queues message 100 to a main-looper handler and
 * waits up to 8 seconds on packLock. Meanwhile handleMessage collects and removes the buckets and
 * publishes them. The caller then saves the batch through the recorder and writes it into the
 * terminate JSON as item_impression. flushIfDue instead sends a snapshot that removes nothing, at
 * most once every 25 seconds. Both paths go through collectImpressions.
 */
package com.ss.android.sdk.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.ImpressionRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton
 *
 */
public class ImpressionHelper implements ImageEditCallback {

    private static ImpressionHelper sInstance;

    public synchronized static ImpressionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImpressionHelper();
        }
        return sInstance;
    }

    private ImpressionHelper() {
    }

    /**
     * Wall time of the last collect; flushIfDue waits 25000 ms after it.
     */
    private long lastFlushTime;

    /**
     * Values are ImpressionBucket objects; only the values are read when collecting.
     */
    private HashMap mImpressionMap = new HashMap();

    /**
     * Source timestamp for timed flushes; 0 or less disables them.
     */
    private AtomicLong latestTimestamp = new AtomicLong();

    private boolean flushScheduled = false;
    /**
     * The batch handed from the handler to a waiting packer. It is read and cleared under
     * packLock, so only one waiter receives it.
     */
    private volatile List pendingImpressions;

    public void setLatestTimestamp(long timestamp) {
        latestTimestamp.set(timestamp);
    }

    /**
     * Both monitor and flag. It is 1 while a pack message is queued, so concurrent callers share
     * one request: all wake on its result, and the first to take it gets the batch.
     */
    private final AtomicInteger packLock = new AtomicInteger();
    /**
     * Runs on the main looper with this object as callback, so messages 100 and 101 are handled in
     * handleMessage on that thread.
     */
    private final Handler handler = new ActivityHelper(Looper.getMainLooper(), this);

    /**
     * Blocks until the handler publishes a batch or 8 seconds pass. Called on the main looper, it
     * would wait on its own thread and only time out with no batch. Does nothing if terminate or
     * listener is null.
     */
    public void packImpressions(long timestamp, String sessionId, JSONObject terminate, ImpressionRecorder listener) {
        if (terminate != null && listener != null) {
            JSONArray bigImpressionList = new JSONArray();
            long startTime = System.currentTimeMillis();

            List packedList;
            synchronized (packLock) {
                // Only the caller that flips 0 to 1 sends the message; later callers just wait for
                // the same result.
                if (packLock.compareAndSet(0, 1)) {
                    Message msg = handler.obtainMessage(100);
                    msg.obj = timestamp;
                    handler.sendMessage(msg);
                }

                try {
                    // wait releases packLock so handleMessage can take it to publish. A timeout or
                    // interrupt leaves pendingImpressions as it was, possibly null.
                    packLock.wait(8000);
                } catch (Exception e) {
                }
                // Taking and clearing inside the lock means a second waiter woken by the same
                // notifyAll sees null.
                packedList = pendingImpressions;
                pendingImpressions = null;
            }
            long endTime = System.currentTimeMillis();
            if (AppLogger.isDebug()) {
                AppLogger.debug("ImpressionHelper", "wait for pack impression take " + (endTime - startTime) + " ms");
            }

            // Only a non-empty batch is saved. The listener then always receives a list, empty if
            // there was no batch, through appendImpressions before serialization.
            if (packedList != null && !packedList.isEmpty()) {
                listener.saveImpressions(packedList, false, true);
            }

            if (packedList == null) {
                packedList = new ArrayList();
            }
            listener.appendImpressions(timestamp, packedList);

            if (packedList != null && !packedList.isEmpty()) {
                try {
                    Iterator it = packedList.iterator();
                    while (it.hasNext()) {
                        // Entries are cast to PackedImpression, and those without a key or
                        // impressions are left out.
                        PackedImpression impression = (PackedImpression) it.next();
                        if (impression.hasImpressions()) {
                            JSONObject item = new JSONObject();
                            item.put("key_name", impression.key);
                            item.put("list_type", impression.listType);
                            item.put("impression", impression.impressions);
                            if (!StringUtils.isEmpty(sessionId)) {
                                item.put("session_id", sessionId);
                            }
                            bigImpressionList.put(item);
                        }
                    }
                    AppLogger.debug("ImpressionHelper", "batchImpression: " + bigImpressionList.toString());
                } catch (Exception e) {
                    AppLogger.warn("ImpressionHelper", "batch impression exception: " + e);
                }
            }

            // item_impression is added only when at least one entry survived serialization.
            if (bigImpressionList.length() > 0) {
                try {
                    terminate.put("item_impression", bigImpressionList);
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                long timestamp;
                // A non-Long obj counts as 0 and so collects nothing.
                if (msg.obj instanceof Long) {
                    timestamp = (Long) msg.obj;
                } else {
                    timestamp = 0;
                }
                // Only a positive timestamp collects; any other releases the waiting caller with no
                // batch.
                if (timestamp > 0) {
                    List packedList = new ArrayList();
                    collectImpressions(timestamp, packedList, true);
                    synchronized (packLock) {
                        // Publish the result, reset the flag and wake the waiters under one lock,
                        // so the next pack sends a fresh message.
                        pendingImpressions = packedList;
                        packLock.set(0);
                        packLock.notifyAll();
                    }

                    // A pack counts as a flush: any queued timed-flush message is dropped and the
                    // 25-second window restarts.
                    handler.removeMessages(101);
                    lastFlushTime = System.currentTimeMillis();
                    flushScheduled = false;
                } else {
                    synchronized (packLock) {
                        packLock.set(0);
                        packLock.notifyAll();
                    }
                }
                break;
            }
            case 101: {
                // The timed flush still checks the interval and timestamp itself before sending.
                flushIfDue();
                break;
            }
        }
    }

    /**
     * Adds one PackedImpression for each bucket with a non-empty key and at least one impression.
     * With remove true, each bucket is emptied, and buckets whose key starts with subject_ are
     * also removed from the map. Other buckets stay, empty, for reuse.
     */
    private void collectImpressions(long timestamp, List packedList, boolean remove) {
        if (!mImpressionMap.isEmpty()) {
            Iterator it = mImpressionMap.entrySet().iterator();
            while (it.hasNext()) {
                ImpressionBucket bucket = (ImpressionBucket) ((Map.Entry) it.next()).getValue();
                if (bucket != null) {
                    String key = bucket.key;
                    if (!StringUtils.isEmpty(key)) {
                        JSONArray data = bucket.drain(remove);
                        if (remove && key.startsWith("subject_")) {
                            // The iterator's own remove is the one way to drop an entry
                            // mid-iteration without a ConcurrentModificationException.
                            it.remove();
                        }
                        if (data != null && data.length() > 0) {
                            PackedImpression impression = new PackedImpression();
                            impression.key = key;
                            impression.listType = bucket.type;
                            impression.timestamp = timestamp;
                            impression.impressions = data;
                            packedList.add(impression);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a snapshot without removing records, so the same impressions can appear again in a
     * later pack.
     */
    private void flushImpressions(long timestamp) {
        List packedList = new ArrayList();
        collectImpressions(timestamp, packedList, false);
        if (!packedList.isEmpty()) {
            try {
                // Send failures are ignored; the records stay in their buckets either way.
                BaseAppData.getInstance().createPushSource(null).sendBatchImpressions(packedList);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Flushes only when the latest timestamp is positive and 25000 ms or more have passed. For
     * example, after a collect at 10000, a call at 30000 does nothing and one at 35000 sends.
     */
    public void flushIfDue() {
        long timestamp = latestTimestamp.get();
        if (timestamp > 0) {
            long now = System.currentTimeMillis();
            if (now - lastFlushTime >= 25000) {
                handler.removeMessages(101);
                lastFlushTime = now;
                flushImpressions(timestamp);
                flushScheduled = false;
            }
        }
    }
}
