package com.ss.android.common.applog;

import com.ss.android.common.BaseTask;
import com.ss.android.common.util.Logger;

class AnrLogReader extends BaseTask {

    final LogManager owner;
    final String logPath;

    AnrLogReader(LogManager owner, String name, boolean isCritical, String logPath) {
        super(name, isCritical);
        this.owner = owner;
        this.logPath = logPath;
    }

    @Override
    public void run() {
        // Catching Throwable means a failed ANR log read is only logged and never escapes the
        // task.
        try {
            owner.readAnrLog(logPath);
        } catch (Throwable t) {
            Logger.warn("AppLog", "try read ANR log exception: " + t);
        }
    }
}
