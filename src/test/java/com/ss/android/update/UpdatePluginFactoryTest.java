package com.ss.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A market plugin opens the market's page of this app (no market app here: market://). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePluginFactoryTest {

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
        setKey("cachedAppId", "id");
        setKey("cachedAppSecret", "secret");
        UpdatePluginBase plugin = UpdatePluginFactory.getPlugin(app, 1, "HiMarket", "com.huawei.appmarket");

        plugin.startUpdate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
    }
}
