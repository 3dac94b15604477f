/*
 * Plain holder for one message, handed to FeedbackPostThread, which reads all four fields.
 */
package com.ss.android.newmedia.feedback;

/**
 * What FeedbackImageUploadThread hands back for the post: the message text, the contact and the
 * prepared image (null without one).
 */
class FeedbackPostData {
    String appKey;
    String content;
    String contact;
    String imagePath;
}
