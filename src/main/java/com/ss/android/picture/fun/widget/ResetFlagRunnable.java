package com.ss.android.picture.fun.widget;

/**
 * When run, clears doubleClickPending on the given stickers object.
 */
class ResetFlagRunnable implements Runnable {
    final AbsStickers stickers;

    ResetFlagRunnable(AbsStickers stickers) {
        this.stickers = stickers;
    }

    @Override
    public void run() {
        this.stickers.doubleClickPending = false;
    }
}
