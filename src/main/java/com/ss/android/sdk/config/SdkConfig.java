/*
 * Keeps the string last passed to init in one static field, shared by the whole process.
 */
package com.ss.android.sdk.config;

/**
 * Configuration the app hands to the sdk on start.
 */
public class SdkConfig {
    private static String sConfig = "";

    public static void init(String config) {
        sConfig = config;
    }
}
