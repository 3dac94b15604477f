/*
 * Reads an ANR log from a given path on a named background thread by delegating to the owner's
 * readAnrLog, logging any Throwable as a warning so none escapes the thread.
 */
package com.ss.android.common.applog;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.AppLogger;

class AnrLogReader extends BaseThread {

    final AppLog owner;
    final String logPath;

    AnrLogReader(AppLog owner, String name, boolean isCritical, String logPath) {
        super(name);
        this.owner = owner;
        this.logPath = logPath;
    }

    @Override
    public void run() {
        try {
            owner.readAnrLog(logPath);
        } catch (Throwable t) {
            AppLogger.warn("AppLog", "try read ANR log exception: " + t);
        }
    }
}
