/*
 * The send action checks the text, asks once about an empty contact, saves the contact and starts
 * FeedbackImageUploadThread. That thread's 10007 message carries the FeedbackPostData that starts
 * FeedbackPostThread, whose 10 or 11 ends the attempt. The sending flag blocks a second send until
 * that reply arrives. Picked images come back through onActivityResult, where imagePath is set
 * only if a thumbnail decodes; imageDir, under the cache directory, holds the camera file.
 */
package com.ss.android.newmedia.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;

import java.io.File;

/**
 * Writes a feedback message with a contact and an optional image (from the gallery or the
 * camera) and posts it: FeedbackImageUploadThread prepares the image, FeedbackPostThread sends.
 */
public class SubmitFeedbackActivity extends BaseActivity implements ImageEditCallback {
    String appKey;
    String imageDir;
    String imageName = "feedback_image.jpg";
    String cameraImageName = "feedback_camera.jpg";
    String imagePath;
    EditText inputEdit;
    /**
     * An empty contact is asked about once; confirming clears this and sends.
     */
    boolean confirmPending = true;
    final Handler handler = new ActivityHelper(this);
    private EditText contactEdit;
    private ImageView imageButton;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_feedback_activity);
        appKey = getIntent().getStringExtra("key_appkey");
        // getExternalCacheDir can be null without shared storage, so the internal cache dir is the
        // fallback; mkdirs also creates the missing parent folders.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        imageDir = new File(dir, "feedback").getPath();
        new File(imageDir).mkdirs();

        ((TextView) findViewById(R.id.title)).setText(R.string.title_feedback);
        findViewById(R.id.back).setOnClickListener(new SubmitFeedbackNavClickListener(this));
        TextView sendButton = (TextView) findViewById(R.id.right_text);
        sendButton.setText(R.string.label_send);
        sendButton.setOnClickListener(new SubmitFeedbackActionClickListener(this));
        inputEdit = (EditText) findViewById(R.id.input);
        contactEdit = (EditText) findViewById(R.id.contact);
        contactEdit.setText(BaseAppData.getInstance().getContactInfo());
        imageButton = (ImageView) findViewById(R.id.image_btn);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseAppData.getInstance().createAlertBuilder(SubmitFeedbackActivity.this)
                        .setItems(R.array.feedback_image_sources, new SubmitFeedbackImageDialogListener(SubmitFeedbackActivity.this))
                        .show();
            }
        });
        // The runnable runs 200 ms later instead of at once, after onCreate has returned.
        handler.postDelayed(new FocusAndShowKeyboardRunnable(this), 200);
    }

    void onNavClick() {
        finish();
    }

    void onActionClick() {
        // Returning while sending keeps a double tap from posting the message twice.
        if (sending) {
            return;
        }
        // Text of only whitespace counts as empty.
        if (inputEdit.getText().toString().trim().length() == 0) {
            UiUtils.showToast(this, R.string.info_too_less);
            return;
        }
        // Only an empty contact with confirmPending still set stops here for the dialog; a filled
        // contact goes straight on.
        if (confirmPending && contactEdit.getText().toString().trim().length() == 0) {
            BaseAppData.getInstance().createAlertBuilder(this).setMessage(R.string.toast_contact_empty)
                    .setPositiveButton(R.string.label_send, new SubmitFeedbackConfirmDialogListener(this))
                    .setNegativeButton(R.string.label_cancel, null).show();
            return;
        }
        submitFeedback();
    }

    void submitFeedback() {
        String contact = contactEdit.getText().toString().trim();
        // The trimmed contact is saved before the post, so it is prefilled next time even if
        // sending fails; an empty contact is saved too.
        BaseAppData.getInstance().setContactInfo(contact);
        sending = true;
        UiUtils.showToast(this, R.string.toast_commit);
        new FeedbackImageUploadThread(this, inputEdit.getText().toString().trim(), contact).start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10007) {
            // Only FeedbackPostThread is given the handler; its 10 or 11 then arrives here as
            // well.
            new FeedbackPostThread(handler, this, (FeedbackPostData) msg.obj).start();
        } else if (msg.what == 10) {
            sending = false;
            UiUtils.showToast(this, R.string.toast_send_success);
            // RESULT_OK is what makes FeedbackActivity refresh its list.
            setResult(RESULT_OK);
            finish();
        } else if (msg.what == 11) {
            // Clearing sending lets the user retry after a failure.
            sending = false;
            UiUtils.showToast(this, AppUtils.getErrorMessageRes(msg.arg1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests 1003 and 1002 carry a picked image; other codes go to the superclass.
        if (requestCode != 1003 && requestCode != 1002) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1003 with data reads the path from the returned Uri; every other case, 1002 included,
        // uses the camera file in imageDir.
        String path = requestCode == 1003 && data != null ? AppUtils.getFilePathFromUri(this, data.getData())
                : imageDir + '/' + cameraImageName;
        Bitmap thumbnail = BitmapUtils.loadBitmap(path, getResources().getDimensionPixelSize(R.dimen.feedback_sumbit_thumbnail_size));
        // A file that fails to decode leaves the earlier imagePath and thumbnail unchanged.
        if (thumbnail == null) {
            UiUtils.showToast(this, R.string.photo_error_no_photo);
            return;
        }
        imagePath = path;
        imageButton.setImageBitmap(thumbnail);
    }
}
