/*
 * One feedback message built by fromJson from the server's JSON; FeedbackQueryThread builds its
 * list from these and FeedbackListAdapter shows them.
 */
package com.ss.android.newmedia.feedback;

import org.json.JSONObject;

/**
 * One message of the feedback conversation: the user's own text or a reply from the developer.
 */
public class FeedbackItem {
    public long id;
    /**
     * 1 marks a reply the user has not seen yet.
     */
    public int status;
    /**
     * 0 = written by the user, 1 = reply from the developer.
     */
    public int type;
    public String content;
    public String imageUrl;
    /**
     * Seconds since the epoch.
     */
    public long pubDate;

    /**
     * Missing number fields become 0, so an item without type counts as the user's own message.
     * Missing strings become null, so a reply without image_url shows no image.
     */
    static FeedbackItem fromJson(JSONObject obj) {
        FeedbackItem item = new FeedbackItem();
        item.id = obj.optLong("id");
        item.status = obj.optInt("status");
        item.type = obj.optInt("type");
        // optString with a null fallback gives null, not an empty string, for an absent key.
        item.content = obj.optString("content", null);
        item.imageUrl = obj.optString("image_url", null);
        item.pubDate = obj.optLong("pub_date");
        return item;
    }
}
