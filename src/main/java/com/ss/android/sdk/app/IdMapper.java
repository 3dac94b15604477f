/*
 * Maps a category id through a shared static table, but only for sub-phone callers. A null or
 * empty table, an unmapped id or a non-sub-phone call returns the id unchanged.
 */
package com.ss.android.sdk.app;

import java.util.HashMap;

public class IdMapper {

    public static boolean enabled = false;

    public static HashMap idMap = null;

    public static int mapId(int categoryId, boolean isSubPhone) {
        if (isSubPhone) {
            if (idMap != null && !idMap.isEmpty()) {
                Integer newId = (Integer)idMap.get(categoryId);
                if (newId != null) {
                    return newId;
                }
            }
        }
        return categoryId;
    }
}
