/*
 * Groups impression records under one key and list type, and turns them into a JSON array through
 * drain. Records without a positive start time are skipped. Drain can also empty the group
 * afterwards.
 */
package com.ss.android.sdk.app;

import android.os.SystemClock;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ImpressionBucket {
    public String key;

    public int type;

    /**
     * Values are ImpressionRecord objects; only the values are read here.
     */
    private Map records;

    public JSONArray drain(boolean remove) {
        JSONArray impressions = new JSONArray();
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long now = System.currentTimeMillis();
            for (ImpressionRecord record : (Collection<ImpressionRecord>) records.values()) {
                if (record.startTime > 0) {
                    JSONObject imp = new JSONObject();
                    imp.put("id", record.id);
                    imp.put("type", record.type);
                    long time;
                    // startTime is on the elapsedRealtime clock, so its age is subtracted from
                    // wall time to get the start. For example, elapsed 50000, start 20000 and now
                    // 100000 give 70000 ms, sent as 70 seconds.
                    if (elapsedRealtime > record.startTime) {
                        time = elapsedRealtime - record.startTime;
                        time = now - time;
                    } else {
                        // A start time that is not before the current elapsed time falls back to
                        // the current wall time.
                        time = now;
                    }
                    imp.put("time", time / 1000);
                    if (record.duration > 0) {
                        imp.put("duration", record.duration);
                    }
                    // max_duration is sent only when it is positive and differs from duration.
                    if (record.maxDuration > 0 && record.maxDuration != record.duration) {
                        imp.put("max_duration", record.maxDuration);
                    }
                    if (record.value != null) {
                        imp.put("value", record.value);
                    }
                    impressions.put(imp);
                }
            }
        } catch (Exception ignored) {
        }

        // The clear runs even after an exception, so records may be dropped without having been
        // serialized.
        if (remove) {
            records.clear();
        }
        return impressions;
    }
}
