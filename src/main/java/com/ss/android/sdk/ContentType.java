/*
 * Maps the content kinds to fixed integer codes 1 through 5 and back again.
 */
package com.ss.android.sdk;

public enum ContentType {

    IMAGE(1),

    VIDEO(2),

    ESSAY(3),

    ARTICLE(4),

    ACTIVITY(5),

    ;

    final int value;

    private ContentType(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes such as 0 or 6 return null, so callers must check the result.
     */
    public static ContentType fromValue(int val) {
        switch (val) {
            case 1:
                return IMAGE;
            case 2:
                return VIDEO;
            case 3:
                return ESSAY;
            case 4:
                return ARTICLE;
            case 5:
                return ACTIVITY;
            default:
                return null;
        }
    }
}
