/*
 * Abstract activity that builds template thumbnail loading, the sliding template list and the
 * example preview dialog. It passes picked photos and chosen templates to subclasses through
 * onPhotoPicked and onTemplateSelected. onCreate creates the loaders and must run before
 * initViews, which wires the adapter and registers for catalogue updates. onResume, onStop and
 * onDestroy pass the lifecycle on to the loader and the presenter. A selection flows from the
 * adapter into onSelected, which resolves the template, tells the subclass and updates
 * templateView.
 */
package com.ss.android.picture.fun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.jsbridge.AlertImageLoader;
import com.ss.android.newmedia.jsbridge.ImagePreviewDialog;
import com.ss.android.newmedia.jsbridge.ImagePreviewPresenter;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateKeyProvider;
import com.ss.android.picture.fun.TemplateListener;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.TemplateRequest;
import com.ss.android.picture.fun.adapter.SelectionListener;
import com.ss.android.picture.fun.adapter.TemplateAdapter;
import com.ss.android.picture.fun.model.Template;
import com.ss.android.picture.fun.util.PickerHelper;
import com.ss.android.picture.fun.widget.TemplateWrapperView;
import com.ss.android.picture.fun.widget.TwoWayView;

import java.io.File;
import java.util.List;

/**
 * Base for screens with a sliding template panel, an effect preview dialog and photo picking. The
 * template must be set before initViews, togglePanel or onSaveInstanceState run, since each reads
 * template.id.
 */
public abstract class TemplateActivity extends BaseActivity
    implements SelectionListener, TemplateListener
{

    public TemplateActivity()
    {
    }

    /**
     * Shows the example images of the template with this id in a preview dialog, starting at the
     * first image. Nothing happens if the id is unknown or a dialog is already showing, and a
     * template without effects gets a toast instead.
     */
    public void showExamples(int id)
    {
        Template shown = TemplateManager.getInstance(this).getTemplate(id);
        List list;
        if(shown != null)
        {
            if((list = shown.effects) != null && !list.isEmpty())
            {
                if(templateDialog == null || !templateDialog.isShowing())
                {
                    // Built lazily; dismissExamples drops the dialog, so the next call builds a
                    // fresh dialog and a fresh presenter.
                    if(templateDialog == null)
                    {
                        templateDialog = new ImagePreviewDialog(this, imageLoader, true);
                        listPresenter = new ImagePreviewPresenter(this, new CancelChecker(), imageLoader, templateDialog, templateDialog);
                        templateDialog.setPresenter(listPresenter);
                    }
                    // Images are assigned before show and loaded only after the dialog is visible.
                    templateDialog.setImages(shown.effects, 0);
                    templateDialog.show();
                    templateDialog.loadImages();
                    return;
                }
            } else
            {
                UiUtils.showToast(this, R.string.template_no_examples);
                return;
            }
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        imageLoader = new TemplateKeyProvider(this);
        // Thumbnails are a third of the screen width, for example a 1080 px wide screen gives 360
        // x 360.
        int thumbSize = (int)(screenWidth / 3D);
        // gridHelper supplies thumbnails to the adapter created in initViews, which is why
        // onCreate must run first.
        gridHelper = new AlertImageLoader(this, new CancelChecker(), 32, 16, 4, imageLoader, thumbSize, thumbSize);
        resources = getResources();
        templateManager = TemplateManager.getInstance(this);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        // Throws if no template has been set yet.
        bundle.putInt("extra_template_id", template.id);
        super.onSaveInstanceState(bundle);
    }

    protected void onResume()
    {
        super.onResume();
        gridHelper.resume();
        if(listPresenter != null)
            listPresenter.resume();
    }

    protected void onStop()
    {
        super.onStop();
        gridHelper.stop();
        if(listPresenter != null)
            listPresenter.stop();
        // The preview dialog is dismissed and discarded on every stop, so coming back to the
        // screen shows no examples until showExamples runs again.
        dismissExamples();
    }

    private void dismissExamples()
    {
        if(templateDialog != null)
        {
            templateDialog.dismiss();
            templateDialog = null;
        }
    }

    protected boolean isPanelOpen()
    {
        return panelOpen;
    }

    /**
     * Slides the template list in from the right or out to the left over 200 ms and flips
     * panelOpen; opening also reloads the templates and scrolls to the current one.
     */
    protected void togglePanel()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(!panelOpen)
        {
            templateAdapter.setTemplates(templateManager.getTemplates());
            templateAdapter.notifyDataSetChanged();
            int position = templateAdapter.getPositionOfId(template.id);
            // Only positions above 0 are scrolled to; 0 or any lower value leaves the list where
            // it is.
            if(position > 0)
                templateListView.setSelection(position);
            templateListView.setVisibility(View.VISIBLE);
            // Opening moves translationX from screenWidth, just off the right edge, to 0.
            android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(templateListView, "translationX", new float[] {
                screenWidth, 0.0F
            });
            animator.setDuration(200L);
            animator.start();
            // The flag flips as soon as the animation starts, not when it ends.
            panelOpen = true;
        } else
        {
            // Closing moves the list from 0 to -screenWidth, off the left edge, and leaves it
            // VISIBLE; the list is only moved off screen, not hidden.
            android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(templateListView, "translationX", new float[] {
                0.0F, -screenWidth
            });
            animator.setDuration(200L);
            animator.start();
            panelOpen = false;
        }
    }

    /**
     * Closes the panel if it is open and does nothing otherwise, so callers can use it without
     * checking first.
     */
    public void hidePanel()
    {
        if(isPanelOpen())
            togglePanel();
    }

    protected void initViews()
    {
        templateListView = (TwoWayView)findViewById(R.id.template_select_list);
        // The panel stays hidden until the first toggle.
        templateListView.setVisibility(View.GONE);
        panelOpen = false;
        templateAdapter = new TemplateAdapter(this, gridHelper);
        templateAdapter.setSelectionListener(this);
        templateAdapter.getPositionOfId(template.id);
        templateListView.setAdapter(templateAdapter);
        // The registration is removed again in onDestroy.
        templateManager.addListener(this);
    }

    public void onTemplatesUpdated(boolean success, TemplateRequest request)
    {
        // An open panel follows the catalogue as it arrives, not only when it is opened again.
        templateAdapter.setTemplates(templateManager.getTemplates());
    }

    /**
     * Request 5698 is the picker started by pickImage, and only supported images reach
     * onPhotoPicked; request 101 with RESULT_OK opens TemplateUploadActivity; any other result
     * goes to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 5698)
        {
            File file = PickerHelper.resolvePickedFile(this, requestCode, resultCode, data);
            // A null file is ignored without any message.
            if(file != null)
            {
                if(FileUtils.isUnsupportedImage(file))
                    UiUtils.showErrorToast(this, R.string.picture_error_unsupported_type);
                else
                    onPhotoPicked(file.getAbsolutePath());
            }
        } else
        if(requestCode == 101 && resultCode == RESULT_OK)
            startActivity(new Intent(this, TemplateUploadActivity.class));
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected void pickImage()
    {
        PickerHelper.launchPicker(this, null, 5698);
    }

    /**
     * Replaces the current template with the one for this id and passes its name to the subclass
     * before templateView shows it.
     */
    public void onSelected(int id)
    {
        template = templateManager.getTemplate(id);
        // An unknown id falls back to the template with id -1; template.name is read next, so that
        // fallback must exist.
        if(template == null)
            template = templateManager.getTemplate(-1);
        onTemplateSelected(template.name);
        templateView.setTemplate(template);
    }

    protected abstract void onTemplateSelected(String name);

    protected abstract void onPhotoPicked(String path);

    /**
     * Unregisters from the manager and releases the loader, and the presenter if one was built.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        templateManager.removeListener(this);
        gridHelper.destroy();
        if(listPresenter != null)
            listPresenter.destroy();
    }

    protected Resources resources;
    /**
     * The current template; set by onSelected and read by togglePanel, initViews and
     * onSaveInstanceState.
     */
    protected Template template;
    protected TemplateManager templateManager;
    /**
     * This class never assigns it, so a subclass must set it before the adapter reports a
     * selection.
     */
    protected TemplateWrapperView templateView;
    protected TwoWayView templateListView;
    protected TemplateAdapter templateAdapter;
    /**
     * Null until showExamples first builds it, and null again after dismissExamples.
     */
    private ImagePreviewDialog templateDialog;
    /**
     * Created together with the dialog; the lifecycle methods check it for null because examples
     * may never be shown.
     */
    private ImagePreviewPresenter listPresenter;
    private AlertImageLoader gridHelper;
    private TemplateKeyProvider imageLoader;
    /**
     * Display width in pixels, read in onCreate; it sets the thumbnail size and the panel's slide
     * distance.
     */
    private int screenWidth;
    /**
     * True between an opening toggle and a closing one; initViews resets it to false.
     */
    private boolean panelOpen;
}
