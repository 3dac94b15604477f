/*
 * Delayed step of a tap to focus that asks the template view to highlight the focus area.
 */
package com.ss.android.picture.fun.util;

class FocusResetTask implements Runnable {

    final CameraCaptureController owner;

    FocusResetTask(CameraCaptureController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.templateView.highlightFocusArea();
    }

}
