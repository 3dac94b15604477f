/*
 * Checks that UpdatePluginFactory.getPlugin builds a plugin for a market name and package, and
 * that the plugin's startUpdate ends by starting an activity on the market details URI of this
 * app's package. The private static key fields are filled by reflection first, because without
 * them getPlugin gives null. The second test makes the update service's bind action fail and idles
 * the main looper, so the plugin's retries run and it falls back to the page.
 */
package com.ss.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A market plugin opens the market's page of this app (no market app here: market://). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePluginFactoryTest {

    /**
     * Writes a private static field of HiMarketPlugin; the target of set is null because the field
     * is static.
     */
    private static void setKey(String name, String value) throws Exception {
        Field field = HiMarketPlugin.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void marketPluginOpensTheMarketPageOfThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the plugin keys are blank in the tree: without them no plugin is made
        assertNull(UpdatePluginFactory.getPlugin(app, 1, "HiMarket", "com.huawei.appmarket"));
        // With both keys filled, the same call that gave null before now returns a plugin.
        setKey("cachedAppId", "id");
        setKey("cachedAppSecret", "secret");
        UpdatePluginBase plugin = UpdatePluginFactory.getPlugin(app, 1, "HiMarket", "com.huawei.appmarket");

        plugin.startUpdate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
    }

    /** The 91 market's update service cannot be bound: each retry binds again, then its page opens. */
    @Test
    public void market91RetriesAFailedBindThenOpensTheMarketPage() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Market91Plugin.class, "cachedKey", "key");
        // Makes Robolectric fail every bindService call for this action, so each retry the plugin
        // makes also fails.
        shadowOf(app).declareActionUnbindable("com.nd.android.smartupdate.aidl.UpdateService");
        UpdatePluginBase plugin = UpdatePluginFactory.getPlugin(app, 2, "91", "com.dragon.android.pandaspace");
        // the market app with its update service, as registerInstallReceiver and queryInstallState find it
        plugin.receiverRegistered = true;
        plugin.cachedStatus = 4;

        plugin.startUpdate();
        // Advances the main looper's clock by 10 s without real waiting, so the posted retries and
        // the final fallback all run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no market page after the failed binds", intent);
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
    }
}
