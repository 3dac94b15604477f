/*
 * Drains the owner's actionQueue on a thread named ActionReaper, passing each polled item to
 * handleAction; it flushes once on start, and logs a warning and exits at once if the owner is not
 * initialized. All queue access happens under the queue's own monitor, and the static AppLog.quit
 * flag is checked there before and after each wait, so setting it and notifying the queue stops
 * the loop.
 */
package com.ss.android.common.applog;

import com.ss.android.common.util.AppLogger;

class ActionQueueThread extends Thread {

    final AppLog owner;
    /**
     * Set after an item is handled so the next empty wait is timed; if that timed wait ends empty,
     * one flush runs and this is cleared.
     */
    private boolean busy = false;

    public ActionQueueThread(AppLog owner) {
        super("ActionReaper");
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isInitialized()) {
            owner.setBusy(false);

            owner.flushActions();

            while (true) {
                LogItem item = null;

                synchronized (owner.actionQueue) {
                    if (AppLog.quit) {
                        break;
                    }
                    // 为空，则等待, 避免出现线程空转
                    if (owner.actionQueue.isEmpty()) {
                        try {
                            // 刚处理过日志时限时等待, 超时后刷新
                            if (busy) {
                                owner.actionQueue.wait(owner.waitTimeout);
                            } else {
                                owner.actionQueue.wait();
                            }
                        } catch (InterruptedException e) {
                        }

                        if (AppLog.quit) {
                            break;
                        }
                        // Re-checked because a wait can end by timeout, interrupt or spurious
                        // wakeup with nothing queued.
                        if (!owner.actionQueue.isEmpty()) {
                            item = owner.actionQueue.poll();
                        }
                    } else {
                        item = owner.actionQueue.poll();
                    }
                }

                if (item != null) {
                    owner.handleAction(item);
                    busy = true;
                } else if (busy) {
                    busy = false;
                    owner.flushActions();
                }
                owner.setBusy(true);
            }
            AppLogger.info("AppLog", "ActionReadper quit");
        } else {
            AppLogger.warn("AppLog", "can not setup LogReaper");
        }
    }
}
