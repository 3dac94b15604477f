/*
 * Shows a preview of the image file and a text box, and posts the text to Weibo through
 * WeiboUploadTask using the stored access token. handleMessage treats what 1 as success: it
 * returns share_flag and the optional result string as an OK result and finishes. What 2 shows a
 * failure toast and keeps the screen open for another try.
 */
package com.ss.android.picture.fun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.widget.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WeiboShareActivity extends AbsActivity
    implements ImageEditCallback {
    
    EditText contentEdit;
    TextView countView;
    private LoadingDialog progressDialog;
    String imagePath;
    private String shareFlag;
    ActivityHelper handler = new ActivityHelper(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_share_activity);
        Intent intent = getIntent();
        // share_flag is not used here. It is returned unchanged to the caller on success.
        shareFlag = intent.getStringExtra("share_flag");
        imagePath = intent.getStringExtra("image_path");
        if (StringUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        findViewById(R.id.close).setOnClickListener(new WeiboShareCloseListener(this));
        findViewById(R.id.share_button).setOnClickListener(new WeiboShareClickListener(this));
        countView = (TextView) findViewById(R.id.content_count);
        countView.setText(getString(R.string.weibo_content_count, 0));
        contentEdit = (EditText) findViewById(R.id.weibo_content);
        contentEdit.addTextChangedListener(new ShareTextWatcher(this));
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080 px screen where 40 dp is 120 px gives 960, and 960 * 3 / 5 = 576 px.
        // A 1200x900 image then gets a height of 900 * 576 / 1200 = 432.
        int imageWidth = (int) (metrics.widthPixels - UiUtils.dip2Px(this, 40.0F));
        imageWidth = imageWidth * 3/5;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read here, to size the view to the image's aspect ratio before the
        // scaled decode below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.imagePath, options);
        int height = (int) (options.outHeight * (1.0 * imageWidth / options.outWidth));
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = height;
        Bitmap bitmap = BitmapUtils.decodeScaled(new File(imagePath), imageWidth);
        imageView.setImageBitmap(bitmap);
    }
    
    /**
     * The loading dialog is created once and reused. The text is URL-encoded as UTF-8 before it
     * goes into the status argument, together with the app key as source and the stored token.
     */
    final void submitShare() throws UnsupportedEncodingException {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.CustomLoadingDialog);
            progressDialog.setMessage(R.string.weibo_sharing);
        }
        progressDialog.show();
        PictureFunAppData appData = PictureFunAppData.getInstance();
        Map<String, String> args = new HashMap<String, String>();
        args.put("source", "YOUR_WEIBO_APP_KEY");
        args.put("access_token", appData.getAccessToken());
        Editable text = contentEdit.getText();
        String encodedText = URLEncoder.encode(text.toString(), "utf-8");
        args.put("status", encodedText);
        new WeiboUploadTask(this, args).startThread();
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed after every message, including unknown ones, so submitShare must
        // have run first or progressDialog is null.
        switch (msg.what) {
            case 1:
                Toast.makeText(this, R.string.weibo_share_success, Toast.LENGTH_SHORT).show();
                Intent resultData = new Intent();
                resultData.putExtra("share_flag", shareFlag);
                if (msg.obj != null) {
                    String result = (String) msg.obj;
                    // The result string is added only when the message carries one. The key is
                    // used exactly as written.
                    resultData.putExtra("weibo_share_resut",
                            result);
                }
                setResult(RESULT_OK, resultData);
                finish();
                break;
            case 2:
                Toast.makeText(this, R.string.weibo_share_failed, 
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        progressDialog.dismiss();
    }
    
    final boolean isContentValid() {
        // The limit counts every character, spaces included. 144 passes and 145 fails.
        return contentEdit.length() <= 144;
    }
}
