/*
 * Persists a scheduled time in millis to the app_notify_info preferences off the main thread,
 * under the push service's shared preferences lock. Nothing is written when the context is null.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

class SaveScheduleTimeTask extends AsyncTask<Void, Integer, Void> {
    private final Context context;
    private final long time;

    public SaveScheduleTimeTask(Context context, long time) {
        super();
        this.context = context;
        this.time = time;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.saveScheduleTime(params);
    }

    protected Void saveScheduleTime(Void ... params) {
        if(this.context != null) {
            synchronized(PushService.prefsLock) {
                SharedPreferences preferences = this.context.getSharedPreferences("app_notify_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("last_scheduled_time", this.time);
                // commit writes synchronously, so the value is stored before the lock is released.
                editor.commit();
            }
        }

        return null;
    }
}
