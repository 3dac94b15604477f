/*
 * Camera viewfinder screen that shows a live CameraView under a template overlay and sends each
 * capture or gallery pick to ImageEditActivity with the current template id.
 * CameraCaptureController reports back through PictureListener: onCaptureStarted shows a blocking
 * progress dialog, and onPictureReady either restores the viewfinder when given null or writes the
 * bitmap to a temporary JPEG and opens the editor. Buttons are disabled during a capture and
 * enabled again in onResume and after a failed capture. Orientation changes go to
 * MainOrientationListener.
 */
package com.ss.android.picture.fun.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.util.CameraActivityHelper;
import com.ss.android.picture.fun.util.CameraCaptureController;
import com.ss.android.picture.fun.util.OrientationTracker;
import com.ss.android.picture.fun.util.PictureListener;
import com.ss.android.picture.fun.widget.AutoRotateImageView;
import com.ss.android.picture.fun.widget.CameraView;
import com.ss.android.picture.fun.widget.LoadingDialog;
import com.ss.android.picture.fun.widget.TemplateWrapperView;

import java.io.File;
import java.io.FileOutputStream;

public final class MainActivity extends TemplateActivity implements PictureListener {

    CameraView cameraView;
    private CameraActivityHelper activityHelper;
    private OrientationTracker orientationTracker;
    private CameraCaptureController cameraController;
    private AutoRotateImageView galleryButton;
    private AutoRotateImageView switchButton;
    private AutoRotateImageView templateButton;
    private AutoRotateImageView shutterButton;
    private LoadingDialog progressDialog;
    private Animation showAnimation;
    private Animation hideAnimation;
    private ImageView flashButtonView;
    private ImageView logoView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the viewfinder is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_picture);
        if (!loadData(savedInstanceState)) {
            finish();
            return;
        }
        activityHelper = new CameraActivityHelper(this);
        activityHelper.init();
        flashButtonView = findViewById(R.id.iv_camera_bottom_left);
        logoView = findViewById(R.id.iv_camera_bottom_center);
        loadAnimations();
        initTemplate();
        // initCamera must run before initButtons, which asks cameraView whether it has more than
        // one camera.
        initCamera();
        initButtons();
        initViews();
        startListening();
    }

    /**
     * Always returns true. A recreated activity restores the saved template id, a fresh start uses
     * -1, and an unknown id falls back to -1.
     */
    private boolean loadData(Bundle savedInstanceState) {
        templateManager = TemplateManager.getInstance(this);

        final int id;
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("extra_template_id", -1);
        } else {
            id = -1;
        }
        template = templateManager.getTemplate(id);
        if (template == null) {
            template = templateManager.getTemplate(-1);
        }
        return true;
    }

    private void initTemplate() {
        final int gap = resources.getDimensionPixelOffset(R.dimen.pt_90dp);
        templateView = findViewById(R.id.template);
        templateView.setTemplate(template);
        // Unlike the editor, the viewfinder shows the template's text.
        templateView.setTextEnabled(true);
        templateView.setMinTemplateStartY(gap);
    }

    private void initCamera() {
        cameraView = findViewById(R.id.cameraView);
        // The controller connects the camera and the template view and reports to this activity's
        // PictureListener methods.
        cameraController = new CameraCaptureController(this, cameraView, templateView);
        cameraController.setListener(this);
        cameraView.shutterCallback = new MainShutterCallback(this);
    }

    private void initButtons() {
        galleryButton = findViewById(R.id.iv_shoot_gallery);
        galleryButton.setOnClickListener(new MainAlbumListener(this));
        shutterButton = findViewById(R.id.iv_shoot_shutter);
        shutterButton.setOnClickListener(new MainShootListener(this));
        switchButton = findViewById(R.id.iv_shoot_switch);
        switchButton.setOnClickListener(new MainSwapListener(this));
        // The switch button is hidden when the device has only one camera.
        if (!cameraView.hasMultipleCameras()) {
            switchButton.setVisibility(View.GONE);
        }
        templateButton = findViewById(R.id.action_filter);
        templateButton.setOnClickListener(new MainTemplateListener(this));
    }

    private void loadAnimations() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_flash_in);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_flash_out);
        // fillAfter keeps each view in its end state after the 100 ms animation; onResume clears
        // the animations to restore both views.
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
        showAnimation.setDuration(100);
        hideAnimation.setDuration(100);
    }

    final void playAnimations() {
        flashButtonView.startAnimation(showAnimation);
        logoView.startAnimation(hideAnimation);
    }

    private void startListening() {
        orientationTracker = new OrientationTracker(this);
        // The tracker is disabled in onDestroy.
        orientationTracker.setListener(new MainOrientationListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableButtons();
        flashButtonView.clearAnimation();
        logoView.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed so it does not outlive the activity.
        dismissProgress();
        if (activityHelper != null) {
            activityHelper.release();
            activityHelper = null;
        }
        if (orientationTracker != null) {
            orientationTracker.disable();
        }
    }

    @Override
    public void onBackPressed() {
        if (isPanelOpen()) {
            togglePanel();
        } else if (activityHelper != null) {
            activityHelper.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always writes to the same temp.dat in the app's private files directory, so each capture
     * overwrites the previous one before the editor decodes it. The bitmap is recycled on both
     * success and failure, so the caller must not use it afterwards.
     */
    private void saveAndOpen(Bitmap bitmap) {
        File file = new File(getFilesDir() + File.separator + "temp.dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100. A failed write or compress throws into the catch, and the
            // viewfinder comes back instead of the editor.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (!success) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap.recycle();
            onPictureReady(null);
            return;
        }

        bitmap.recycle();

        // Opens the editor with the file path and the current template id; the editor decodes the
        // image from that path.
        ImageEditActivity.start(this, file.getAbsolutePath(), template.id);
    }

    final void disableButtons() {
        galleryButton.setEnabled(false);
        switchButton.setEnabled(false);
        templateButton.setEnabled(false);
        shutterButton.setEnabled(false);
    }

    private void enableButtons() {
        galleryButton.setEnabled(true);
        switchButton.setEnabled(true);
        templateButton.setEnabled(true);
        shutterButton.setEnabled(true);
    }

    private void showProgress() {
        if (progressDialog == null) {
            // Not cancelable by back or an outside touch, so the dialog stays until
            // dismissProgress closes it.
            progressDialog = new LoadingDialog(this, R.style.CustomLoadingDialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next showProgress creates a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onCaptureStarted() {
        showProgress();
    }

    @Override
    public void onPictureReady(Bitmap bitmap) {
        dismissProgress();
        // Null means the crop failed: the viewfinder is usable again.
        if (bitmap == null) {
            enableButtons();
            cameraView.startPreview();
            return;
        }
        saveAndOpen(bitmap);
    }

    @Override
    protected void onPhotoPicked(String path) {
        // A gallery pick goes straight to the editor using its own path, with no temporary copy.
        ImageEditActivity.start(this, path, template.id);
    }

    final void trackEvent(String tag, String id) {
        Analytics.onEvent(this, tag, id);
    }

    @Override
    protected void onTemplateSelected(String name) {
        trackEvent("template", "viewfinder_" + name);
    }
}
