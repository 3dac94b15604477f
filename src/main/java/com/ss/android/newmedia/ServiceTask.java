/*
 * Runs one push service command on a background thread. The first string argument goes to the
 * service, and any exception is reported instead of propagating. Missing arguments mean no command
 * runs.
 */
package com.ss.android.newmedia;

import android.os.AsyncTask;

import com.ss.android.newmedia.d.a.PushUtils;

class ServiceTask extends AsyncTask<String, Integer, Void> {
    final PushService service;

    ServiceTask(PushService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(String... args) {
        return this.runInBackground(args);
    }

    protected Void runInBackground(String ... args) {
        try {
            if(args != null && args.length >= 1) {
                String command = args[0];
                this.service.handleCommand(command);
            }
        } catch(Exception e) {
            PushUtils.report(e);
        }

        return null;
    }
}
