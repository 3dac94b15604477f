/*
 * Callback for template list updates; the request is null after a thumbnail download.
 */
package com.ss.android.picture.fun;

public interface TemplateListener {
    void onTemplatesUpdated(boolean success, TemplateRequest request);
}
