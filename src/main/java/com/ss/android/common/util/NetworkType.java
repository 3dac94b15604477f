/*
 * Connection kinds with fixed codes; the codes do not follow speed, since WIFI is 4 and MOBILE_4G
 * is 5.
 */
package com.ss.android.common.util;

/** Kind of the active connection; getValue() 0 means no network. */
public enum NetworkType {
    NONE(0),
    MOBILE(1),
    MOBILE_2G(2),
    MOBILE_3G(3),
    WIFI(4),
    MOBILE_4G(5);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
