/*
 * Hosts FeedbackListFragment in a container and lets the user write a new message. The title bar's
 * right text opens SubmitFeedbackActivity for request 1001, and a RESULT_OK answer makes the
 * fragment refresh. The fragment is looked up by its tag before a new one is created, so a
 * recreated activity reuses the restored fragment. The static start only queries the server on a
 * worker thread and opens no screen. onImageEdited shows a bitmap full screen.
 */
package com.ss.android.newmedia.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.newmedia.R;
import com.ss.android.sdk.web.BaseActivity;

/**
 * The user's feedback conversation (FeedbackListFragment). The title bar's action writes a new
 * message; after it is sent the list fetches what is newer.
 */
public class FeedbackActivity extends BaseActivity {
    private String appKey;
    private FeedbackListFragment listFragment;

    /**
     * Asks the server for the feedback list in the background; handler gets what 10 with the
     * FeedbackResponse (items with status 1 are unread replies) or 11 on failure.
     */
    public static void start(Context context, String appKey, Handler handler) {
        // Type 2 is given count 0, minId 0 and maxId -1; FeedbackQueryThread adds each paging
        // value only when it is above 0, so the URL carries none of them, and type 2 never writes
        // the cache.
        new FeedbackQueryThread(handler, context, new FeedbackResponse(appKey, 0, 0, -1, 0, 2)).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same key_appkey is handed on to both the submit screen and the fragment's arguments.
        appKey = getIntent().getStringExtra("key_appkey");
        titleText.setText(R.string.title_feedback);
        rightText.setText(R.string.label_feedback);
        rightText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, SubmitFeedbackActivity.class);
                intent.putExtra("key_appkey", appKey);
                startActivityForResult(intent, 1001);
            }
        });
        listFragment = (FeedbackListFragment) getSupportFragmentManager().findFragmentByTag("my_feedback");
        if (listFragment == null) {
            listFragment = new FeedbackListFragment();
            Bundle args = new Bundle();
            args.putString("key_appkey", appKey);
            listFragment.setArguments(args);
            // listFragment is assigned before the transaction is committed, so onActivityResult
            // can call it without another lookup.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, listFragment, "my_feedback").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed submit leaves the list as it is; other request codes go to the
        // superclass.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                listFragment.requestRefresh();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a tapped image of the list full screen; a tap closes it.
     */
    void onImageEdited(String tag, String path, Bitmap bm) {
        // The adapter can pass a null bitmap when the image view holds no picture yet; nothing is
        // shown then.
        if (bm == null) {
            return;
        }
        // The dialog is final so the image's click listener can dismiss it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bm);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
