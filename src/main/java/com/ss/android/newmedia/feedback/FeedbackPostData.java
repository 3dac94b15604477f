package com.ss.android.newmedia.feedback;

/**
 * What FeedbackImageUploadThread hands back for the post: sourcePath carries the message text,
 * targetName the contact and imagePath the prepared image (null without one).
 */
class FeedbackPostData {
    String appKey;
    String sourcePath;
    String targetName;
    String imagePath;
}
