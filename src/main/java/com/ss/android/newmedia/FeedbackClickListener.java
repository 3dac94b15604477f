package com.ss.android.newmedia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.newmedia.feedback.FeedbackActivity;

class FeedbackClickListener
    implements android.content.DialogInterface.OnClickListener
{

    FeedbackClickListener(AlertManager alertmanager, Context context)
    {
        this.owner = alertmanager;
        this.context = context;
    }

    /**
     * Opens the feedback screen whichever button was pressed. The owner's app key is passed under
     * the "key_appkey" extra.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("key_appkey", owner.appKey);
        context.startActivity(intent);
    }

    final Context context;
    final AlertManager owner;
}
