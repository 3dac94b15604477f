/*
 * Last delayed step of a tap to focus, which removes the focus area from the template view.
 */
package com.ss.android.picture.fun.util;

class PreviewRestoreTask implements Runnable {

    final CameraCaptureController owner;

    PreviewRestoreTask(CameraCaptureController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.templateView.clearFocusArea();
    }

}
