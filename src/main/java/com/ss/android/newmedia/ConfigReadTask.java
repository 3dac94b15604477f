/*
 * Reads the "misc_config" preferences on an AsyncTask worker and hands them to a ClearCallback, if
 * one was given. doInBackground ignores its arguments and returns null.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class ConfigReadTask extends AsyncTask
{

    final Context context;
    final ClearCallback callback;

    ConfigReadTask(Context context, ClearCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    protected Void readPrefs(Void... avoid)
    {
        // String literals are interned, so this locks the same object as ConfigWriteTask, and a
        // read here never overlaps a write there.
        synchronized ("misc_config")
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences("misc_config", Context.MODE_PRIVATE);
            if (callback != null)
                callback.readFrom(sharedpreferences);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return readPrefs();
    }
}
