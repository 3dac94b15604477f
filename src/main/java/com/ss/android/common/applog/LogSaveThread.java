/*
 * Runs owner.saveLog with the given name and sendAfter flag on a separate thread, then clears the
 * owner's saving flag after that call returns.
 */
package com.ss.android.common.applog;

class LogSaveThread extends Thread {
    final AppLog owner;
    final boolean sendAfter;
    final String logName;

    LogSaveThread(AppLog owner, String logName, boolean sendAfter) {
        super();
        this.owner = owner;
        this.logName = logName;
        this.sendAfter = sendAfter;
    }

    @Override
    public void run() {
        owner.saveLog(logName, sendAfter);
        owner.saving = false;
    }
}
