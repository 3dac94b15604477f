/*
 * Shows the user agreement page in a WebView, with a close button and an agree button. The agree
 * button is hidden once app data records that the agreement was accepted, so the agreement can
 * only be viewed, not accepted again.
 */
package com.ss.android.picture.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.R;

public class UserProtocolActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol_layout);
        findViewById(R.id.close).setOnClickListener(new ProtocolCloseListener(this));
        View agreeBtn = findViewById(R.id.agree);
        agreeBtn.setOnClickListener(new ProtocolAgreeListener(this));
        // The check runs once in onCreate, so the agree button's visibility does not change while
        // the screen stays open.
        if (PictureFunAppData.getInstance()
                .isTemplateProtocolAgreed()) {
            agreeBtn.setVisibility(View.GONE);
        }
        ((WebView) findViewById(R.id.web_view)).loadUrl("http://static.host.example/static/essay/pic_fun_user_agreement.html");
    }
    
}
