/*
 * Two channel lists; both arrays are empty, so no channel matches either.
 */
package com.ss.android.newmedia;

public class Constants {
    /** Channels whose devices the app does not support (none known). */
    public static final String[] UNSUPPORTED_CHANNELS = {};
    /** Channels of devices that are not standard Android builds (none known). */
    public static final String[] NON_STANDARD_CHANNELS = {};
}
