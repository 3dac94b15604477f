/*
 * Two callbacks: saveImpressions stores a list with its sent and packed flags, and
 * appendImpressions adds stored ones to a list.
 */
package com.ss.android.newmedia;

import java.util.List;

/**
 * Keeps the impressions packed by ImpressionHelper and adds its own stored ones to a pack.
 */
public interface ImpressionRecorder {
    void saveImpressions(List impressions, boolean sent, boolean packed);

    void appendImpressions(long timestamp, List impressions);
}
