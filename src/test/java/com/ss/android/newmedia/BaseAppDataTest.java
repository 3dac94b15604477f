/*
 * Robolectric tests of BaseAppData running under PictureFunApplication. The first shows that a
 * second start reads back the settings the first start saved. The second shows that a list of
 * message ids skips an entry that is not a number. The third shows that cache-size requests made
 * while a calculation runs are merged into one later run. The tests share the process-wide
 * instance from BaseAppData.getInstance(), and the first test clears sInstance and builds a fresh
 * one through createAppData, as a new process would.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.common.AppContext;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.PictureFunApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
public class BaseAppDataTest {

    @Test
    public void appStartsAgainWithTheSettingsOfItsFirstStart() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // getInstance hands back the app's own subclass, so onAppStart and saveSettings run that
        // subclass's overrides.
        BaseAppData first = BaseAppData.getInstance();
        assertTrue(first instanceof PictureFunAppData);
        first.onAppStart(app);
        // saveSettings writes what onAppStart loaded, so the second start reads exactly what the
        // first one wrote.
        first.saveSettings(app);

        // the next process: an int and a String setting once shared one key, and loading threw
        BaseAppData.sInstance = null;
        // A fresh object from createAppData is installed as a new process would install it;
        // onAppStart must follow this, because getInstance now returns the new object.
        BaseAppData.initInstance(app.createAppData());
        BaseAppData.getInstance().onAppStart(app);
        // appInitialized is true only if onAppStart got through loading the saved settings without
        // throwing.
        assertTrue(BaseAppData.getInstance().appInitialized);
    }

    @Test
    public void commandWithNonNumericMessageIdSkipsIt() throws Exception {
        final List<Long> sent = new ArrayList<Long>();
        // The anonymous subclass records each id passed to onMessageSent, so the test sees which
        // ids were accepted.
        BaseAppData data = new BaseAppData((AppContext) RuntimeEnvironment.getApplication(), "", "") {
            @Override
            public void onMessageSent(long id) {
                sent.add(id);
            }
        };
        // the command's name and payload keys are emptied in the tree, so it is called directly
        Method handle = BaseAppData.class.getDeclaredMethod("handleCommandIds", JSONObject.class);
        handle.setAccessible(true);
        // "5,x7,9" splits into three entries; "x7" does not parse as a number and is skipped, so
        // onMessageSent gets 5 and then 9, giving size 2 with 9 second.
        handle.invoke(data, new JSONObject().put("", new JSONObject().put("", "5,x7,9")));
        assertEquals(2, sent.size());
        assertEquals(9L, (long) sent.get(1));
    }

    @Test
    public void cacheSizeRequestsDuringACalculationRunOnceAfterIt() throws Exception {
        // release holds the first getCacheSize inside its calculation, so the second and third
        // requests arrive while it is still running.
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger runs = new AtomicInteger();
        // Each run counts down both latches, so done[0] opens after the first run and done[1] only
        // after a second run.
        final CountDownLatch[] done = {new CountDownLatch(1), new CountDownLatch(2)};
        CacheSizeCallback cache = new CacheSizeCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public long getCacheSize() {
                runs.incrementAndGet();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                done[0].countDown();
                done[1].countDown();
                return 10L;
            }
        };
        BaseAppData data = BaseAppData.getInstance();
        // The first request starts a calculation and the next two arrive while it blocks; they
        // must fold into a single rerun, so runs ends at 2, not 3.
        data.requestCacheSize(cache);
        data.requestCacheSize(cache);
        data.requestCacheSize(cache);
        release.countDown();
        done[0].await(5, TimeUnit.SECONDS);
        // The sleep gives the worker time to post its result, and idling the main looper runs what
        // it posted, so a queued follow-up run can start.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        done[1].await(5, TimeUnit.SECONDS);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // 2 is the blocked first run plus one merged rerun for the two requests that came during
        // it.
        assertEquals(2, runs.get());
    }
}
