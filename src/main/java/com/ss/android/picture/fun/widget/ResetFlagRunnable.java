package com.ss.android.picture.fun.widget;

/**
 * When run, clears busy on the given stickers object.
 */
class ResetFlagRunnable implements Runnable {
    final AbsStickers stickers;

    ResetFlagRunnable(AbsStickers stickers) {
        this.stickers = stickers;
    }

    @Override
    public void run() {
        this.stickers.busy = false;
    }
}
