/*
 * init loads both ids from preferences, creates and saves any that are missing, and caches them in
 * static fields that the getters and fillDeviceParams read. Before init runs, the getters return
 * null.
 */
package com.ss.android.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.ss.android.common.util.SharedPrefsCompat;

import java.util.Map;
import java.util.Random;

/**
 * The device id (Android id) and the install id (a number drawn on the first start), kept in the
 * "device_info" preferences.
 */
public class DeviceInfo {
    private static String sDeviceId;
    private static String sInstallId;

    public static synchronized void init(Context context) {
        // Once the ids are cached, later calls return at once, so the first context given wins.
        if (sInstallId != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        String installId = prefs.getString("install_id", null);
        if (deviceId == null || installId == null) {
            Random random = new Random();
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (deviceId == null) {
                    // With no Android id, a random number is used; masking with Long.MAX_VALUE
                    // clears the sign bit, so -5 becomes 9223372036854775803 and the text never
                    // has a minus sign.
                    deviceId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
                }
            }
            if (installId == null) {
                installId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            }
            // Both are saved together, so later starts read them back and draw no new numbers.
            SharedPrefsCompat.apply(prefs.edit().putString("device_id", deviceId).putString("install_id", installId));
        }
        sDeviceId = deviceId;
        sInstallId = installId;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static String getInstallId() {
        return sInstallId;
    }

    public static void fillDeviceParams(Map<String, String> params) {
        // Both values are null if init has not run.
        params.put("device_id", sDeviceId);
        params.put("install_id", sInstallId);
    }
}
