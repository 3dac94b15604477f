/*
 * Checks that AsyncLoader merges two requests for the same key into one background load and hands
 * the result and both targets to onLoaded on the main thread. A latch holds the only load open so
 * the second request arrives while the first is still running. The test thread then idles the main
 * looper until delivery happens, and the lists filled by the callback show which thread did what.
 */
package com.ss.android.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoaderTest {

    @Test
    public void loadsOnAWorkerOnceAndDeliversAllTargetsOnTheMainThread() throws Exception {
        final Thread main = Thread.currentThread();
        // Keeps the load running until both load calls are made, so the second one finds the key
        // already in flight.
        final CountDownLatch release = new CountDownLatch(1);
        final List<Thread> loadThreads = new ArrayList<Thread>();
        final List<Object> delivered = new ArrayList<Object>();
        // One-element array so the anonymous callback can store the thread it ran on.
        final Thread[] deliverThread = new Thread[1];
        AsyncLoader<String, String, Void, String> loader = new AsyncLoader<String, String, Void, String>(4, 2,
                new LoaderCallback<String, String, Void, String>() {
                    @Override
                    public String loadInBackground(String key, String data, Void extra) {
                        synchronized (loadThreads) {
                            loadThreads.add(Thread.currentThread());
                        }
                        try {
                            // The 5 s timeout keeps a stuck test from hanging; after it the load
                            // returns data + "!" anyway.
                            release.await(5, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            return null;
                        }
                        return data + "!";
                    }

                    @Override
                    public void onLoaded(String key, String data, Void extra, Collection targets, String result) {
                        deliverThread[0] = Thread.currentThread();
                        delivered.add(result);
                        delivered.addAll(targets);
                    }
                });
        loader.load("k", "v", null, "first");
        loader.load("k", "v", null, "second");
        release.countDown();
        // Delivery is posted to the main looper, so it is idled every 20 ms, up to 100 times,
        // until something arrives.
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loadThreads.size());
        assertNotSame(main, loadThreads.get(0));
        assertSame(main, deliverThread[0]);
        assertEquals("v!", delivered.get(0));
        // 3 = the one result "v!" plus the targets "first" and "second" merged from both requests.
        assertEquals(3, delivered.size());
    }
}
