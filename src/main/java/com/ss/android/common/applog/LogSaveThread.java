package com.ss.android.common.applog;

class LogSaveThread extends Thread {
    final AppLog owner;
    final boolean flag;
    final String logName;

    LogSaveThread(AppLog owner, String logName, boolean flag) {
        super();
        this.owner = owner;
        this.logName = logName;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.saveLog(logName, flag);
        // Cleared only after saveLog returns, so the flag stays set for the whole save.
        owner.saving = false;
    }
}
