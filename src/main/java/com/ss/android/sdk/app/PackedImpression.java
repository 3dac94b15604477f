/*
 * Holds one bucket's drained impressions together with its key, list type and pack timestamp.
 * hasImpressions is true only with a non-empty key and a non-empty array.
 */
package com.ss.android.sdk.app;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;

public class PackedImpression {
    public String key;

    public int listType;

    public long timestamp;

    public JSONArray impressions;

    public boolean hasImpressions() {
        return !StringUtils.isEmpty(key) && impressions != null && impressions.length() > 0;
    }
}
