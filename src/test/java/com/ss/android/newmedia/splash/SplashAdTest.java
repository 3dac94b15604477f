/*
 * Runs the launch splash screen under Robolectric against StubServer, which is started once for
 * the class, and checks four things: the one-second hand-off to MainActivity, a fetched ad shown
 * for its displayTime, the bind-app guide read from shared preferences, and the rule that skips a
 * Wi-Fi-only app ad on a mobile network. Each test first builds the activity with startSplash. It
 * then moves the main looper's virtual clock with idle and reads what was launched with started.
 * Background fetches run in real time, so waitFor polls for them with real sleeps. Every test
 * first mounts external storage, because the image cache needs it.
 */
package com.ss.android.newmedia.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.R;
import com.ss.android.picture.fun.PictureFunApplication;
import com.ss.android.picture.fun.activity.MainActivity;
import com.ss.android.picture.fun.activity.SplashActivity;
import com.ss.android.sdk.app.BindAppFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The launch splash: the ad fetched from the stub ad server, its timeout, and the bind-app guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PictureFunApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashAdTest {

    /**
     * One server serves every test in the class, so the start and stop happen once rather than per
     * test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void mountStorage() {
        // the image cache lives on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Launches the way a home screen would, with ACTION_MAIN, and returns the activity after
     * create, start and resume have run.
     */
    private static SplashActivity startSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch);
        // The theme is set on the unstarted activity so that it is already in place when setup
        // runs onCreate.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /**
     * Time here is the looper's virtual clock: idle(500) runs every task due within 500 ms without
     * really waiting, and idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees only later
     * launches; null means nothing was started since the last call.
     */
    private static String started(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Polls real time, up to 200 rounds of 50 ms (about 10 s), without idling the looper; the
     * final assert fails the test if the condition never became true.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++)
            Thread.sleep(50);
        assertTrue(done.call());
    }

    /**
     * Installs a connected, available active network of the given type, with subtype 0.
     */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMainScreenAfterOneSecond() {
        SplashActivity activity = startSplash();
        // No launch at 500 ms and MainActivity by 1000 ms shows that the splash check fires
        // between those two points.
        idle(500);
        assertNull(started(activity));
        idle(500);
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void fetchedAdIsShownForItsTimeThenTheMainScreenOpens() throws Exception {
        // the splash starts the app services (image cache included) before its 1 s check
        SplashActivity activity = startSplash();
        final SplashAdManager manager = SplashAdManager.getInstance(activity);
        manager.requestAd(0, false);
        // message 10 must reach handleMessage (it was handleMsg, so fetched configs never applied)
        idle(0);
        // The ad arrives from a background fetch, so this waits in real time until the manager
        // holds a current ad.
        waitFor(() -> manager.getSplashAdNow() != null);
        SplashAd ad = manager.getSplashAdNow();

        // At 1 s the splash check has run and put the ad image into splash_view.
        idle(1000);
        ImageView splash = (ImageView) activity.findViewById(R.id.splash_view);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNotNull(splash.getDrawable());
        // Timing runs from the moment the ad appeared; for displayTime 3 this advances 2000 ms
        // with no launch, and the next 1000 ms opens MainActivity exactly 3000 ms after the ad
        // showed.
        idle(ad.displayTime * 1000 - 1000);
        assertNull(started(activity));
        idle(1000);
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void bindAppGuideShowsAndItsStartButtonOpensTheMainScreen() throws Exception {
        // launched offline, so the start's own preload (SplashCheckTask) does not rewrite the guide
        // image while the 1 s check looks for it; on Wi-Fi by then
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The guide app's fields; its image url points at the stub server, and button_text is what
        // start_btn must show below.
        JSONObject app = new JSONObject().put("name", "Demo").put("package", "com.example.demo")
                .put("download_url", "https://ads.example/image/tpl_1.png").put("rule_id", 7)
                .put("url", "https://ads.example/image/alert_1.png").put("button_text", "Start")
                .put("hint_text", "Get Demo too");
        JSONObject bind = new JSONObject().put("show_mode", 0).put("app_list", new JSONArray().put(app));
        // The guide is written under bind_app_str before the activity starts, so the manager finds
        // it; commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("ss_splash_ad", 0).edit()
                .putString("bind_app_str", bind.toString()).commit();
        SplashActivity activity = startSplash();
        // Wi-Fi is switched on only after the start, so the guide image can be fetched here.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        SplashAdManager manager = SplashAdManager.getInstance(activity);
        // The first entry of the ad list is the item parsed from bind_app_str.
        AdBindItem item = (AdBindItem) manager.getAdList().get(0);
        // Fetches the guide image into the cache now, so that isAdValid and the 1 s check find it
        // ready.
        assertTrue(manager.prepareAdImage(new CacheSizeCallback(activity), item.imageUrl));
        assertTrue(manager.isAdValid(item));
        idle(1000);
        TextView start = (TextView) activity.findViewById(R.id.start_btn);
        assertEquals("Start", start.getText().toString());
        // The download button is clicked first; the start button must still lead to MainActivity
        // afterwards.
        activity.findViewById(R.id.download_btn).performClick();
        start.performClick();
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void guideWithoutItsAppGoesOnToTheMainScreen() {
        SplashActivity activity = startSplash();
        // The fragment is given no app, and commitNow runs its lifecycle at once, so the launch
        // can be checked on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new BindAppFragment()).commitNow();
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void wifiOnlyAppAdIsSkippedOnAMobileNetwork() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        BaseAd ad = new BaseAd();
        // The package is not installed on the test device, so the ad would need a download; with
        // wifi_only set and a mobile network, shouldSkip must return true.
        ad.parseBase(new JSONObject().put("id", 2).put("type", "app").put("package", "com.example.absent")
                .put("download_url", "https://ads.example/image/tpl_1.png").put("wifi_only", true));
        assertTrue(ad.shouldSkip(RuntimeEnvironment.getApplication()));
    }
}
