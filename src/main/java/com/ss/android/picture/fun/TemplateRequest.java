/*
 * Carries one fetch's id, parsed templates, cache flag and error code from the worker thread to
 * the manager's message handling.
 */
package com.ss.android.picture.fun;

import java.util.ArrayList;
import java.util.List;

public class TemplateRequest {

    final TemplateManager manager;
    public final int requestId;

    public int errorCode;
    public List templates;
    public boolean fromCache;

    TemplateRequest(TemplateManager manager, int requestId) {
        this.manager = manager;
        this.errorCode = 18;
        this.templates = new ArrayList();
        this.requestId = requestId;
    }
}
