/*
 * Named worker thread that runs the manager's template fetch for one request, keeping network and
 * database work off the calling thread.
 */
package com.ss.android.picture.fun;

class TemplateFetchThread extends Thread {

    final TemplateManager manager;
    final TemplateRequest request;

    TemplateFetchThread(TemplateManager manager, String name, TemplateRequest request) {
        super(name);
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        manager.fetchTemplates(request);
    }
}
