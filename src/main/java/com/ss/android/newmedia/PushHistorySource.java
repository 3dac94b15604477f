/*
 * Interface for reading and saving a content type's stored items, and for sending recorded
 * impressions in one batch.
 */
package com.ss.android.newmedia;

import java.util.List;

/**
 * Stored history of a content type (BaseAppData.createPushSource), which also records impressions.
 */
public interface PushHistorySource extends ImpressionRecorder {
    List query(long since, int limit);

    void save(List items);

    void sendBatchImpressions(List impressions);
}
