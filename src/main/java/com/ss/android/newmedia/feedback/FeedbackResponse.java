/*
 * The request fields are final and set once; items and hasMore stay null and false until
 * FeedbackQueryThread fills them, and are meant to be read after its message arrives.
 */
package com.ss.android.newmedia.feedback;

import java.util.List;

/**
 * A feedback list request and, once FeedbackQueryThread has run, its result. Types: 1 = full
 * server fetch (the caller stores the fetch time), 2 = check for new replies, 3 = items newer than
 * minId, 4 = server fetch, 5 = the list cached by the last server fetch.
 */
public class FeedbackResponse {
    public final String appKey;
    public final int count;
    public final long minId;
    public final long maxId;
    /**
     * Carried through unchanged, so a handler can match a result to the request that asked for it.
     */
    public final int requestId;
    public final int type;
    /**
     * A raw List of FeedbackItem: null before the query runs, and empty when the reply had no
     * data.
     */
    public List items;
    public boolean hasMore;

    public FeedbackResponse(String appKey, int count, long minId, long maxId, int requestId, int type) {
        this.appKey = appKey;
        this.count = count;
        this.minId = minId;
        this.maxId = maxId;
        this.requestId = requestId;
        this.type = type;
    }
}
