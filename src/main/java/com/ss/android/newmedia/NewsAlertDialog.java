/*
 * Custom dialog for news alerts. Title and content are stored by setters and bound to the layout
 * only when the dialog is created. Both buttons forward to one DialogInterface listener, the left
 * one as negative and the right one as positive.
 */
package com.ss.android.newmedia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

class NewsAlertDialog extends Dialog {
    DialogInterface.OnClickListener clickListener;
    private String title;
    private String content;

    public NewsAlertDialog(Context context) {
        super(context);
    }

    /**
     * The setters must run before the first show, since the text views are filled only here. The
     * window has no title bar, and a tap outside does not dismiss it, while back does.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.alert_notify_dialog);
        ((TextView)this.findViewById(R.id.title)).setText(this.title);
        ((TextView)this.findViewById(R.id.content)).setText(this.content);
        View btnLeft = this.findViewById(R.id.btn_left);
        View btnRight = this.findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(new CloseClickListener(this));
        btnRight.setOnClickListener(new ViewClickListener(this));

    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }
}
