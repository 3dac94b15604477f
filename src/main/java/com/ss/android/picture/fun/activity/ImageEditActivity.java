/*
 * Editing screen that takes a photo path and a template id, shows the photo in a zoomable,
 * rotatable image view, and puts the chosen template frame and movable text stickers on top of it.
 * Drags and pinches on the template are passed to the image view, which is kept inside the
 * template's rectangle. Text is written in TextEditorActivity, and request codes 3 and 4 bring new
 * or edited text back through onActivityResult. Save and share both flatten the views into one
 * bitmap on the calling thread and pass it to a background thread; handleMessage then stores the
 * resulting path in EditHelper.imagePath and opens the matching dialog.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.util.EditHelper;
import com.ss.android.picture.fun.widget.LoadingDialog;
import com.ss.android.picture.fun.widget.OnScaleListener;
import com.ss.android.picture.fun.widget.OnTemplateClickListener;
import com.ss.android.picture.fun.widget.OnTranslateListener;
import com.ss.android.picture.fun.widget.StickersFrameLayout;
import com.ss.android.picture.fun.widget.TemplateWrapperView;
import com.ss.android.picture.fun.widget.TextSticker;
import com.ss.android.picture.fun.widget.ZoomRotateImageView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

public final class ImageEditActivity extends TemplateActivity implements ImageEditCallback, OnScaleListener, OnTranslateListener, OnTemplateClickListener {

    /**
     * Starts the editor. loadData finishes the activity if fileName is empty, if the image fails
     * to decode, or if neither id nor the fallback id -1 gives a template.
     */
    public static void start(Context context, String fileName, int id) {
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra("extra_file_name", fileName);
        intent.putExtra("extra_template_id", id);
        context.startActivity(intent);
    }

    /**
     * The share and save dialogs are created on first use in handleMessage and reused after that;
     * onDestroy dismisses them and clears the fields.
     */
    private ShareDialog2 shareDialog;
    SaveDialog saveDialog;
    LoadingDialog loadingDialog;
    LoadingDialog waitDialog;

    ZoomRotateImageView imageView;
    StickersFrameLayout stickersLayout;
    private View stickerTab;
    private View textTab;
    private View frameTab;
    private View filterTab;
    private ImageView saveButton;
    private ImageView shareButton;
    private ImageView backButton;

    ActivityHelper activityHelper = new ActivityHelper(this);
    private EditHelper editHelper;
    private Paint paint;
    /**
     * The decoded photo shown by imageView. composeBitmap never recycles it, and onDestroy frees
     * whichever bitmap is current at that point.
     */
    private Bitmap sourceBitmap;
    /**
     * Captured in openTextEditor so that an edit result with index -1 applies to the sticker that
     * was selected when the editor opened.
     */
    private TextSticker selectedSticker = null;
    /**
     * Set in loadData to a PictureFun folder under the public DCIM directory.
     */
    String outputDir;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window when the soft keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_edit);

        // loadData must run before initContentViews, because that method reads sourceBitmap and
        // template. On failure the activity finishes before any view is bound.
        if (!loadData(savedInstanceState)) {
            finish();
            return;
        }
        initContentViews();

        PictureFunAppData appData = PictureFunAppData.getInstance();
        // Registers the app id with the WeChat SDK API; if createWxApi returns null, registration
        // is skipped.
        IWXAPI api = appData.createWxApi(this);
        if (api != null) {
            api.registerApp(appData.getAppId());
        }
    }

    /**
     * Saves the current sticker selection, then opens TextEditorActivity with request code 3 for
     * new text or 4 for an edit. index is returned as extra_index, where -1 means a sticker and
     * any other value means a template text slot.
     */
    public void openTextEditor(String text, boolean isNewText, int index) {
        selectedSticker = stickersLayout.getSeletedStickers();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextEditorActivity.start(this, isNewText ? 3 : 4, text, index);
        // Zero animation resources turn off the transition to the text editor.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one and not the intent
        // that created the activity.
        setIntent(intent);

        if (editHelper != null) {
            editHelper.handleIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }


    /**
     * The template id comes from savedInstanceState when there is one, so a recreated activity
     * keeps its last template; otherwise it comes from the intent.
     */
    private boolean loadData(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        templateManager = TemplateManager.getInstance(this);
        this.editHelper = EditHelper.getInstance();

        String fileName = intent.getStringExtra("extra_file_name");
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }

        // Decoded with bounds 2000 and 3000 in RGB_565, which uses two bytes per pixel instead of
        // four.
        sourceBitmap = BitmapUtils.decodeBitmap(fileName, 2000, 3000, Bitmap.Config.RGB_565);
        if (sourceBitmap == null) {
            return false;
        }

        final int id;
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("extra_template_id", -1);
        } else {
            id = intent.getIntExtra("extra_template_id", -1);
        }
        // An unknown id falls back to template -1. Loading fails only if that template is missing
        // too.
        template = templateManager.getTemplate(id);
        if (template == null) {
            template = templateManager.getTemplate(-1);
        }
        if (template == null) {
            return false;
        }

        outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "PictureFun";

        // Reused by composeBitmap, which resets it before each use.
        paint = new Paint(-1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Started only after every check has passed, so the task never runs for an activity that
        // is about to finish.
        new Thread(new ImageEditDelayedTask(this)).start();
        return true;
    }

    private void initContentViews() {
        imageView = findViewById(R.id.iv_frame);
        imageView.setImageBitmap(sourceBitmap);

        templateView = findViewById(R.id.template);
        // Template text is turned off on this screen. Scale, drag and tap gestures on the template
        // are routed to this activity's listener methods.
        templateView.setTextEnabled(false);
        templateView.setTemplate(template);
        templateView.setOnScaleListener(this);
        templateView.setOnTranslateListener(this);
        templateView.setOnTemplateClickListener(this);
        stickersLayout = findViewById(R.id.sticker);

        initBottomButtons();
        initTabs();
        initViews();
    }

    private void initBottomButtons() {
        saveButton = findViewById(R.id.sv_save);
        saveButton.setOnClickListener(new ImageEditSaveListener(this));

        shareButton = findViewById(R.id.sv_share);
        shareButton.setOnClickListener(new ImageEditMenuListener(this));

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ImageEditBackListener(this));
    }

    private void initTabs() {
        // Each tab is the same layout with tab_icon and tab_title children; only the icon, title
        // and click listener differ.
        stickerTab = findViewById(R.id.action_frame);
        final ImageView imageView = stickerTab.findViewById(R.id.tab_icon);
        imageView.setImageResource(R.drawable.ic_tab_sticker);
        final TextView textView = stickerTab.findViewById(R.id.tab_title);
        textView.setText(R.string.tab_sticker);
        stickerTab.setOnClickListener(new ImageEditAlbumListener(this));

        textTab = findViewById(R.id.action_text);
        final ImageView imageViewText = textTab.findViewById(R.id.tab_icon);
        imageViewText.setImageResource(R.drawable.ic_tab_text);
        final TextView textViewText = textTab.findViewById(R.id.tab_title);
        textViewText.setText(R.string.tab_text);
        textTab.setOnClickListener(new ImageEditRotateListener(this));

        frameTab = findViewById(R.id.action_sticker);
        final ImageView iconFrame = frameTab.findViewById(R.id.tab_icon);
        iconFrame.setImageResource(R.drawable.ic_tab_frame);
        final TextView titleFrame = frameTab.findViewById(R.id.tab_title);
        titleFrame.setText(R.string.tab_frame);
        frameTab.setOnClickListener(new ImageEditTextListener(this));

        filterTab = findViewById(R.id.action_filter);
        final ImageView imageViewEffect = filterTab.findViewById(R.id.tab_icon);
        imageViewEffect.setImageResource(R.drawable.ic_tab_effect);
        final TextView textViewEffect = filterTab.findViewById(R.id.tab_title);
        textViewEffect.setText(R.string.tab_effects);
        filterTab.setOnClickListener(new ImageEditTemplateListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3: a new text sticker was written, 4: an existing text was edited
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String text = data.getStringExtra("extra_text");
                if (!StringUtils.isEmpty(text)) {
                    // Empty text from a new-text request adds nothing.
                    stickersLayout.addTextSticker(text);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String text = data.getStringExtra("extra_text");
                int index = data.getIntExtra("extra_index", -1);
                // With index -1 the result applies to the captured sticker: empty text removes it
                // and any other text replaces its text. Any other index writes the text into that
                // template text slot.
                if (index == -1) {
                    if (selectedSticker != null) {
                        if (StringUtils.isEmpty(text)) {
                            stickersLayout.removeView(selectedSticker);
                            selectedSticker = null;
                        } else {
                            stickersLayout.setStickerText(selectedSticker, text);
                        }
                    }
                } else {
                    templateView.setTextAt(text, index);
                }
            }
        } else if (!editHelper.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPhotoPicked(String path) {
        // A picked photo is decoded in ARGB_8888 with the same bounds. The view is updated only
        // when decoding succeeds.
        sourceBitmap = BitmapUtils.decodeBitmap(path, 2000, 3000, Bitmap.Config.ARGB_8888);
        if (sourceBitmap != null) {
            imageView.setImageBitmap(sourceBitmap);
        }
    }

    /**
     * Builds the bitmap on the calling thread, clears the sticker selection, and passes the bitmap
     * to ImageSaveToGalleryThread.
     */
    final void saveImage() {
        final Bitmap bmp = composeBitmap();
        stickersLayout.clearSelection();
        new ImageSaveToGalleryThread(this, bmp).start();
    }

    /**
     * Same flow as saveImage, except the bitmap goes to ShareImageSaveThread.
     */
    final void shareImage() {
        final Bitmap bmp = composeBitmap();
        stickersLayout.clearSelection();
        new ShareImageSaveThread(this, bmp).start();
    }

    /**
     * Flattens photo, frame and stickers into an ARGB_8888 bitmap the size of the template render.
     * For a template rect at left 40, top 120, 600 by 800, dst is (0,0,600,800); the rotated
     * photo's region (40,120)-(640,920) is drawn into dst, then the frame-with-stickers bitmap is
     * scaled into the same dst.
     */
    private Bitmap composeBitmap() {
        final Bitmap rotated = imageView.getCurrentRotateBitmap();
        final Bitmap srcFrame = templateView.renderToBitmap();
        final Rect src = templateView.getTemplateRect();
        // Stickers sit in view coordinates; the frame starts at the template rect's corner.
        final Bitmap dstFrame = stickersLayout.renderWithStickers(srcFrame, src.left, src.top, 1.0F);
        final Rect dst = new Rect(0, 0, src.width(), src.height());

        // The result takes its width and height from srcFrame, not from the photo.
        final Bitmap result = Bitmap.createBitmap(srcFrame.getWidth(), srcFrame.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        //draw background
        paint.reset();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, result.getWidth(), srcFrame.getHeight(), paint);
        //draw main body
        canvas.drawBitmap(rotated, src, dst, null);
        // Drawn after the photo so the frame and stickers cover it.
        canvas.drawBitmap(dstFrame, null, dst, null);
        //draw footer
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, srcFrame.getHeight(), result.getWidth(), result.getHeight(), paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // sourceBitmap must stay alive for the image view.
        // The intermediates are recycled, and the caller owns only the result.
        if (rotated != sourceBitmap && !rotated.isRecycled()) {
            rotated.recycle();
        }
        if (!srcFrame.isRecycled()) {
            srcFrame.recycle();
        }
        if (!dstFrame.isRecycled()) {
            dstFrame.recycle();
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity stops being active are dropped, so no dialog
        // opens on it.
        if (!isActive()) {
            return;
        }
        // what 0 ends a save and what 1 ends a share. A null obj hides the progress dialog but
        // opens nothing.
        switch (msg.what) {
            case 0: {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                if (saveDialog == null) {
                    saveDialog = new SaveDialog(this);
                }
                if (msg.obj != null) {
                    EditHelper.imagePath = (String) msg.obj;
                    saveDialog.show();
                }
                break;
            }
            case 1: {
                if (waitDialog != null) {
                    waitDialog.hide();
                }
                if (shareDialog == null)
                    shareDialog = new ShareDialog2(this);
                if (msg.obj != null) {
                    EditHelper.imagePath = (String) msg.obj;
                    shareDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onTranslate(float dX, float dY) {
        // The restricted rect is set from the template rect on the first drag if none exists yet;
        // onSelected resets it when the template changes.
        if (!imageView.hasRestrictedRect()) {
            imageView.setRestrictedRect(new RectF(templateView.getTemplateRect()));
        }
        imageView.translateImage(dX, dY);
    }

    @Override
    public void onScale(float scale, PointF pivot) {
        imageView.scaleAt(scale, pivot);
    }

    final void trackEvent(String tag) {
        Analytics.onEvent(this, tag, "edit");
    }

    @Override
    protected void onTemplateSelected(String name) {
        // Editor events are tagged with the edit_ prefix, and viewfinder events in MainActivity
        // use viewfinder_.
        Analytics.onEvent(this, "template", "edit_" + name);
    }

    @Override
    public void onSelected(int id) {
        super.onSelected(id);
        // Runs after super has applied the new template, so the image bounds follow the new
        // template's rect.
        imageView.setRestrictedRect(new RectF(templateView.getTemplateRect()));
    }

    @Override
    public void onTemplateClick(float dX, float dY) {
        // A tap on the template closes the panel.
        hidePanel();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and only leaves the screen when no panel is open; the
        // back event is tracked in both cases.
        if (isPanelOpen()) {
            togglePanel();
        } else {
            super.onBackPressed();
        }
        trackEvent("back");
    }
}
