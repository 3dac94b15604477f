/*
 * Download callback that tells the manager's listeners to update, with a null request, each time a
 * download it was given succeeds; starts and failures are ignored.
 */
package com.ss.android.picture.fun;

class RefreshCallback implements TemplateDownloadCallback {

    final TemplateManager manager;

    RefreshCallback(TemplateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {}

    @Override
    public void onFinish(boolean success) {
        if (success) {
            manager.notifyListeners(true, null);
        }
    }
}
