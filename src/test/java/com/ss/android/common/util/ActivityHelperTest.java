/*
 * Checks that ActivityHelper forwards messages from the main looper to its ImageEditCallback and
 * holds the callback only weakly, so after the callback is collected later messages are dropped
 * without error.
 */
package com.ss.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

    static class Receiver implements ImageEditCallback {
        /**
         * -1 is never sent, so it shows no message has arrived yet.
         */
        int what = -1;

        @Override
        public void handleMessage(Message msg) {
            what = msg.what;
        }
    }

    @Test
    public void forwardsMessagesWithoutKeepingTheCallbackAlive() {
        Receiver receiver = new Receiver();
        ActivityHelper helper = new ActivityHelper(Looper.getMainLooper(), receiver);
        helper.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, receiver.what);

        WeakReference<Receiver> probe = new WeakReference<Receiver>(receiver);
        receiver = null;
        // Up to 20 GC runs until the weak reference clears; it can only clear if the helper holds
        // no strong reference to the receiver.
        for (int i = 0; i < 20 && probe.get() != null; i++) {
            System.gc();
        }
        assertNull(probe.get());
        // The helper outlives its callback: the message is dropped.
        helper.sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
