/*
 * Writes to the "misc_config" preferences on an AsyncTask worker. The EditorCallback fills an
 * editor, which is then applied through SharedPrefsCompat; doInBackground ignores its arguments
 * and returns null.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ss.android.common.util.SharedPrefsCompat;

final class ConfigWriteTask extends AsyncTask
{

    final Context context;
    final EditorCallback editorCallback;

    ConfigWriteTask(Context context, EditorCallback editorCallback)
    {
        this.context = context;
        this.editorCallback = editorCallback;
    }

    protected Void writePrefs(Void... avoid)
    {
        // Shares the interned-literal lock with ConfigReadTask. apply still runs when
        // editorCallback is null, committing an empty edit.
        synchronized ("misc_config")
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("misc_config", Context.MODE_PRIVATE).edit();
            if (editorCallback != null)
                editorCallback.writeTo(editor);
            SharedPrefsCompat.apply(editor);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return writePrefs();
    }
}
