/*
 * Runnable posted on the alert manager's handler; each run is one checkAlert pass, which may post
 * it again.
 */
package com.ss.android.newmedia;

class CheckAlertTask implements Runnable {
    final AlertManager alertManager;

    CheckAlertTask(AlertManager alertManager) {
        super();
        this.alertManager = alertManager;
    }

    @Override
    public void run() {
        this.alertManager.checkAlert();
    }
}
