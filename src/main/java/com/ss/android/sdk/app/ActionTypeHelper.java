/*
 * Action type codes index a fixed name table: 1 gives digg and 5 gives share. Zero, negative
 * numbers and anything from 6 up give null.
 */
package com.ss.android.sdk.app;

/**
 * Names the server's batch_item_action expects for the stored item action types (the digg/favor
 * family whose repost flags BaseAppData reads); unknown types have no name and are not sent.
 */
public class ActionTypeHelper {

    private static final String[] ACTION_NAMES = { null, "digg", "bury", "favorite", "unfavorite", "share" };

    public static String getActionName(int type) {
        if (type <= 0 || type >= ACTION_NAMES.length) {
            return null;
        }
        return ACTION_NAMES[type];
    }
}
