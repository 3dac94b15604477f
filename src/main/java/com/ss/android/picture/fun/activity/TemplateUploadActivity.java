/*
 * Collects three images (template, example and cover) and three text fields, validates them, and
 * uploads the images one at a time before posting the form as JSON. Each upload result comes back
 * through handleMessage. A what of 10 records the URI for the first image that is still missing
 * and starts the next step, and any other what reports failure. Upload flags and URIs survive a
 * failure, so a retry resumes with the first image that is not yet uploaded. Picking a new image
 * clears that image's flag and URI.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.device.DeviceInfo;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.PickerHelper;
import com.ss.android.picture.fun.widget.LoadingDialog;
import com.ss.android.sdk.app.ImageUploadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateUploadActivity extends Activity implements ImageEditCallback {
    /**
     * Set to true once the matching image's upload has returned a URI. uploadNext and
     * handleMessage both read these flags to choose the next step.
     */
    private volatile boolean templateUploaded;
    private volatile boolean exampleUploaded;
    private volatile boolean coverUploaded;
    /**
     * Server URIs taken from message.obj on each successful upload. They are null until that
     * upload succeeds, or after the image is replaced.
     */
    private String templateUri;
    private String exampleUri;
    private String coverUri;
    /**
     * Thumbnail size in pixels, set in initViews. decodeThumbnail divides by these values, so they
     * must be set before any image is decoded.
     */
    private int imageHeight;
    private int imageWidth;
    private Bitmap templateBitmap;
    private Bitmap coverBitmap;
    private Bitmap exampleBitmap;
    private View submitView;
    private ImageView templateImage;
    private ImageView exampleImage;
    private ImageView coverImage;
    EditText templateNameEdit;
    private EditText nickNameEdit;
    private EditText emailEdit;
    TextView nameCountView;
    /**
     * Local files for the picked images. Each one stays null until onActivityResult or
     * restoreState sets it, and checkInput requires all three.
     */
    private File templateFile;
    private File exampleFile;
    private File coverFile;
    private LoadingDialog progressDialog;
    /**
     * Message target passed to ImageUploadThread. The results arrive in handleMessage and are read
     * by their what value.
     */
    ActivityHelper handler = new ActivityHelper(this);
    private View.OnClickListener clickListener = new TemplateUploadClickListener(this);
    private TextWatcher nameWatcher = new TemplateNameWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_upload_layout);
        initViews();
        // Restoring runs after initViews, because it needs the image views and the thumbnail size.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    /**
     * Upload flags are not saved, so after a restore they start as false and every image is sent
     * again even if its URI was restored.
     */
    private void restoreState(Bundle state) {
        String templatePath = state.getString("template_file");
        if (templatePath != null) {
            templateFile = new File(templatePath);
            templateBitmap = decodeThumbnail(templateFile);
            templateImage.setImageBitmap(templateBitmap);
            templateUri = state.getString("template_uri");
        }
        String coverPath = state.getString("cover_file");
        if (coverPath != null) {
            coverFile = new File(coverPath);
            coverBitmap = decodeThumbnail(coverFile);
            coverImage.setImageBitmap(coverBitmap);
            coverUri = state.getString("cover_uri");
        }
        String examplePath = state.getString("example_file");
        if (examplePath != null) {
            exampleFile = new File(examplePath);
            exampleBitmap = decodeThumbnail(exampleFile);
            exampleImage.setImageBitmap(exampleBitmap);
            exampleUri = state.getString("example_uri");
        }
    }

    private void initViews() {
        View backView = findViewById(R.id.back);
        View protocolView = findViewById(R.id.about);
        submitView = findViewById(R.id.upload);
        templateImage = (ImageView) findViewById(R.id.add_template);
        exampleImage = (ImageView) findViewById(R.id.add_example);
        coverImage = (ImageView) findViewById(R.id.add_cover);
        templateNameEdit = (EditText) findViewById(R.id.template_name);
        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        emailEdit = (EditText) findViewById(R.id.email);
        nameCountView = (TextView) findViewById(R.id.length_limit);
        // The counter starts from the field's current length, which is 0 on a fresh start.
        nameCountView.setText(getString(R.string.template_name_count, templateNameEdit.length()));
        templateNameEdit.addTextChangedListener(nameWatcher);
        backView.setOnClickListener(clickListener);
        protocolView.setOnClickListener(clickListener);
        templateImage.setOnClickListener(clickListener);
        exampleImage.setOnClickListener(clickListener);
        coverImage.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // three thumbnails share one row in a 4:3 frame
        imageWidth = (int) ((metrics.widthPixels - UiUtils.dip2Px(this, 78.0F)) / 3.0F);
        imageHeight = (int) (1.0 * imageWidth / 4.0 * 3.0);
        templateImage.getLayoutParams().width = imageWidth;
        templateImage.getLayoutParams().height = imageHeight;
        exampleImage.getLayoutParams().width = imageWidth;
        exampleImage.getLayoutParams().height = imageHeight;
        coverImage.getLayoutParams().width = imageWidth;
        coverImage.getLayoutParams().height = imageHeight;
    }

    /**
     * Checks run in a fixed order: network, the three files, name, nickname, email. The first
     * failure shows its toast and gives false, and true is returned only when every check passes.
     */
    final boolean checkInput() {
        boolean valid = false;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else if (templateFile == null) {
            Toast.makeText(this, R.string.upload_pick_template, Toast.LENGTH_SHORT).show();
        } else if (exampleFile == null) {
            Toast.makeText(this, R.string.upload_pick_example, Toast.LENGTH_SHORT).show();
        } else if (coverFile == null) {
            Toast.makeText(this, R.string.upload_pick_cover, Toast.LENGTH_SHORT).show();
        } else {
            String name = templateNameEdit.getText().toString().trim();
            // The trimmed name must have 1 to 8 characters. For example, "  abc  " passes as
            // "abc", and a name of 9 characters fails.
            if (!StringUtils.isEmpty(name) && name.length() <= 8) {
                if (StringUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
                    Toast.makeText(this, R.string.upload_nick_name_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String email = emailEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(email)) {
                        Toast.makeText(this, R.string.upload_email_empty, Toast.LENGTH_SHORT).show();
                    } else if (!Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email)
                            .matches()) {
                        Toast.makeText(this, R.string.upload_email_invalid, Toast.LENGTH_SHORT).show();
                    } else {
                        valid = true;
                    }
                }
            } else {
                Toast.makeText(this, R.string.upload_name_length, Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1001, 1002 and 1003 select the template, example and cover slots. A null
        // file sends the result on to the superclass unchanged.
        File file = PickerHelper.resolvePickedFile(this, requestCode, resultCode, data);
        if (file != null) {
            switch (requestCode) {
                case 1001:
                    templateFile = file;
                    templateBitmap = decodeThumbnail(templateFile);
                    templateImage.setImageBitmap(templateBitmap);
                    // Clearing the flag and the URI makes the next upload send the new image
                    // instead of keeping the old URI.
                    templateUploaded = false;
                    templateUri = null;
                    break;
                case 1002:
                    exampleFile = file;
                    exampleBitmap = decodeThumbnail(exampleFile);
                    exampleImage.setImageBitmap(exampleBitmap);
                    exampleUploaded = false;
                    exampleUri = null;
                    break;
                case 1003:
                    coverFile = file;
                    coverBitmap = decodeThumbnail(coverFile);
                    coverImage.setImageBitmap(coverBitmap);
                    coverUploaded = false;
                    coverUri = null;
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size. It downsamples only when
     * both sides exceed the thumbnail. For example, a 4000x3000 image with a 282x211 thumbnail
     * requests min(14, 14) = 14. A null or missing file gives null.
     */
    private Bitmap decodeThumbnail(File file) {
        int sampleSize = 1;
        Bitmap bitmap;
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int inSampleSize = outWidth > imageWidth && outHeight > imageHeight
                    ? Math.min(outWidth / imageWidth, outHeight / imageHeight) : sampleSize;
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Shows the progress dialog and starts the chain. If some flags are already set, the chain
     * resumes at the first image still missing.
     */
    final void startUpload() {
        Analytics.onEvent(this, "upload", "upload_template");
        showProgress();
        uploadNext();
    }

    /**
     * Uploads the first image whose flag is still false, or submits the form when all are set. So
     * the image in flight is always the first one not yet uploaded.
     */
    private void uploadNext() {
        // Every file is dereferenced here, so all three must be non-null, which is the state that
        // checkInput checks for.
        if (!templateUploaded) {
            uploadImage(templateFile.getAbsolutePath());
        } else if (!exampleUploaded) {
            uploadImage(exampleFile.getAbsolutePath());
        } else if (!coverUploaded) {
            uploadImage(coverFile.getAbsolutePath());
        } else {
            submitTemplate();
        }
    }

    private void uploadImage(String path) {
        new ImageUploadThread(handler, path, this, 0, 0).start();
    }

    /**
     * Builds one JSON object with the form text, the three URIs, and the device and install ids
     * from DeviceInfo. It sends this object as the single form field upload_json. The second put
     * of effect_pic_list_uri replaces the first, so the value sent is a one-element JSON array.
     */
    private void submitTemplate() {
        JSONObject object = new JSONObject();
        Map map = new HashMap();
        DeviceInfo.fillDeviceParams(map);
        String deviceId = (String) map.get("device_id");
        String installId = (String) map.get("install_id");
        try {
            object.put("user_nick_name", nickNameEdit.getText().toString().trim())
                    .put("template_name", templateNameEdit.getText().toString().trim()).put("template_uri", templateUri)
                    .put("effect_pic_list_uri", new String[]{exampleUri}).put("thumbnail_uri", coverUri)
                    .put("effect_pic_list_uri", new JSONArray().put(exampleUri))
                    .put("email", emailEdit.getText().toString().trim())
                    .put("device_id", deviceId).put("install_id", installId);
        } catch (Exception e) {
            // Any failure while building the JSON stops the submit: progress is hidden and an
            // upload failure toast is shown.
            e.printStackTrace();
            hideProgress();
            Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        List params = new ArrayList(1);
        params.add(new BasicNameValuePair("upload_json", object.toString()));
        new TemplateUploadTask(this, params).startThread();
    }

    @Override
    public void handleMessage(Message message) {
        // Only a what of 10 counts as success. Any other value shows a failure toast and keeps all
        // flags and URIs for a retry.
        switch (message.what) {
            case 10:
                // each finished image upload starts the next missing one; the form goes out after the last
                if (!templateUploaded) {
                    templateUploaded = true;
                    templateUri = (String) message.obj;
                    uploadNext();
                    break;
                }
                if (!exampleUploaded) {
                    exampleUploaded = true;
                    exampleUri = (String) message.obj;
                    uploadNext();
                    break;
                }
                if (!coverUploaded) {
                    coverUploaded = true;
                    coverUri = (String) message.obj;
                    // After the cover, the form is submitted directly. A later what of 10,
                    // arriving when all three flags are already set, is then treated as the form's
                    // success.
                    submitTemplate();
                    break;
                }
                Toast.makeText(this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                hideProgress();
                finish();
                break;
            default:
                Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                hideProgress();
                break;
        }
    }

    /**
     * The dialog is created once and reused. hideProgress only hides it, and onDestroy dismisses
     * it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.CustomLoadingDialog);
            progressDialog.setMessage(R.string.uploading);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Requires that showProgress has already run, because progressDialog is null until then.
        progressDialog.hide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the paths and URIs that are non-null are saved, and restoreState reads them back
        // under the same keys.
        if (templateFile != null) {
            outState.putString("template_file", templateFile.getAbsolutePath());
        }
        if (exampleFile != null) {
            outState.putString("example_file", exampleFile.getAbsolutePath());
        }
        if (coverFile != null) {
            outState.putString("cover_file", coverFile.getAbsolutePath());
        }
        if (templateUri != null) {
            outState.putString("template_uri", templateUri);
        }
        if (coverUri != null) {
            outState.putString("cover_uri", coverUri);
        }
        if (exampleUri != null) {
            outState.putString("example_uri", exampleUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Each decoded thumbnail is recycled once the activity is gone.
        if (templateBitmap != null) {
            templateBitmap.recycle();
        }
        if (exampleBitmap != null) {
            exampleBitmap.recycle();
        }
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
    }
}
