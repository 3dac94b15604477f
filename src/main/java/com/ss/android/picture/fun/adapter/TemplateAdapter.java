/*
 * Binds a private copy of the templates, followed by an upload row and a feedback row, to item
 * views that show a thumbnail, a status badge and the manager's download state. Selection is
 * tracked by template id, so it survives list replacement; the selected row is raised and shows
 * its label. Listener classes in this package read the adapter's fields and call back into it.
 */
package com.ss.android.picture.fun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.newmedia.jsbridge.AlertImageLoader;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateDownloadCallback;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.model.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends BaseAdapter {

    /**
     * Copied in setTemplates, so changes to the caller's list show only after the next call.
     */
    private final List templates = new ArrayList();
    TemplateManager templateManager;
    Context context;
    private Resources resources;
    private AlertImageLoader imageLoader;

    /**
     * Starts at -1, the default template's id, so that row renders as selected until another is
     * chosen.
     */
    int selectedId = -1;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One callback instance is shared by every download started from these rows.
     */
    final TemplateDownloadCallback downloadCallback = new DownloadProgressCallback(this);
    private SelectionListener selectionListener;

    private int edgePadding;
    private int itemGap;
    private int expandedOffset;
    private int labelOffset;

    public TemplateAdapter(Context context, AlertImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        resources = context.getResources();
        templateManager = TemplateManager.getInstance(context);
        edgePadding = resources.getDimensionPixelOffset(R.dimen.template_item_horizontal_margin);
        itemGap = resources.getDimensionPixelOffset(R.dimen.template_item_image_margin);
        expandedOffset = resources.getDimensionPixelOffset(R.dimen.template_item_example_height);
        labelOffset = resources.getDimensionPixelOffset(R.dimen.template_item_padding_btw_image_and_text);
    }

    public void setTemplates(List templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }

    public int getPositionOfId(int id) {
        int position = -1;
        // Also makes the id the selection even if no template has it, in which case -1 is
        // returned; with ids [-1, 7, 9], asking for 9 returns 2.
        selectedId = id;
        for (Object o : templates) {
            Template t = (Template)o;
            if (t.id == id) {
                position = templates.indexOf(o);
                break;
            }
        }
        return position;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        // Position size() is the upload row and size() + 1 is the feedback row; 3 templates give a
        // count of 5.
        return templates.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // The two extra rows have no item.
        return position < templates.size() ? templates.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A view is inflated only when none is recycled, and its children are cached in a holder
        // stored as the tag.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.template_item_layout, null);
            holder.container = view.findViewById(R.id.image_template_parent);
            holder.thumbnail = (ImageView)view.findViewById(R.id.image_template_thumbnail);
            holder.badge = (ImageView)view.findViewById(R.id.image_template_badge);
            holder.label = (TextView)view.findViewById(R.id.image_template_title);
            holder.stateIcon = (ImageView)view.findViewById(R.id.image_template_icon);
            holder.progress = (ProgressBar)view.findViewById(R.id.image_template_progress);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // All three binders also run on recycled rows, so each resets what a previous position
        // set: tags, images, visibility, margins and listeners.
        applyPadding(position, view);
        bindViewHolder(position, holder);
        bindDownloadState(position, holder);

        return view;
    }

    private void bindViewHolder(int position, ViewHolder holder) {
        if (position < templates.size()) {

            Template template = (Template)templates.get(position);
            if (template.id == -1) {
                holder.thumbnail.setTag("my_default_template");
                holder.thumbnail.setBackgroundDrawable(null);
                holder.thumbnail.setImageBitmap(templateManager.getDefaultThumbnail());
            } else {
                holder.thumbnail.setTag(template.thumbnail.url);
                // The old bitmap is cleared and a loading background is shown before the loader
                // takes the view, so a recycled row doesn't keep the previous picture meanwhile.
                holder.thumbnail.setImageBitmap(null);
                holder.thumbnail.setBackgroundResource(R.drawable.template_thumb_loading);
                imageLoader.load(holder.thumbnail, template.thumbnail, false);
            }

            bindStateIcon(holder, template);
            bindClickListeners(holder, template);

        } else {
            // Extra rows hide the badge with INVISIBLE, which keeps its space, while templates
            // without a badge use GONE.
            holder.badge.setVisibility(View.INVISIBLE);

            if (position == templates.size()) {
                holder.thumbnail.setTag("my_upload_template");
                holder.thumbnail.setBackgroundDrawable(null);
                holder.thumbnail.setImageResource(R.drawable.template_upload);
                holder.container.setOnClickListener(new UploadClickListener(this));
            } else {
                holder.thumbnail.setTag("my_feedback_item");
                holder.thumbnail.setBackgroundDrawable(null);
                holder.thumbnail.setImageResource(R.drawable.template_feedback);
                holder.container.setOnClickListener(new FeedbackClickListener(this));
            }
        }
    }

    private void bindStateIcon(ViewHolder holder, Template template) {
        // Statuses 5 and 4 each show their own badge; any other status hides it.
        if (template.status == 5) {
            holder.badge.setImageResource(R.drawable.template_badge_type5);
            holder.badge.setVisibility(View.VISIBLE);
        }  else if (template.status == 4) {
            holder.badge.setImageResource(R.drawable.template_badge_type4);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
    }

    private void applyPadding(int position, View view) {
        // End rows get extra outer padding of twice the edge padding plus the gap: an edge of 10
        // and a gap of 4 give 24 outside and 10 inside.
        if (position == 0) {
            view.setPadding(edgePadding * 2 + itemGap, 0, edgePadding, 0);
        } else if (position == getCount() - 1) {
            view.setPadding(edgePadding, 0, edgePadding * 2 + itemGap, 0);
        } else {
            view.setPadding(edgePadding, 0, edgePadding, 0);
        }
    }

    private void bindClickListeners(ViewHolder holder, Template template) {
        // New listeners on each bind capture the template now shown.
        holder.container.setOnClickListener(new TemplateSelectListener(this, template, holder));
        holder.label.setOnClickListener(new ExampleClickListener(this, template));
    }

    private void bindDownloadState(int position, ViewHolder holder) {
        if (position < templates.size()) {
            Template template = (Template)templates.get(position);
            // A ready template shows nothing, one not downloaded shows the download icon, and one
            // downloading shows the progress bar.
            if(templateManager.getDownloadState(template)== 2){
                holder.stateIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
            }else if(templateManager.getDownloadState(template)== 0){
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
            }else if(templateManager.getDownloadState(template)== 1){
                holder.stateIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
            }
            // Compared by id, so the highlight follows the template when the list is replaced.
            setSelectedState(holder, selectedId == template.id);
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            setSelectedState(holder, false);
        }
    }

    private void setSelectedState(ViewHolder holder, boolean selected) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.container.getLayoutParams();
        if (selected) {
            // The raise is a bottom margin of the example height plus the image-to-text gap; 40
            // and 6 give 46 pixels.
            layoutParams.bottomMargin = expandedOffset + labelOffset;
            holder.label.setVisibility(View.VISIBLE);
        } else {
            layoutParams.bottomMargin = 0;
            holder.label.setVisibility(View.GONE);
        }
        holder.container.setLayoutParams(layoutParams);
    }

    final void selectItem(ViewHolder holder, Template template) {
        selectedId = template.id;
        // The whole list is redrawn so the old selection drops back and the new one is raised, and
        // then the listener gets the id.
        notifyDataSetChanged();
        if (selectionListener != null){
            selectionListener.onSelected(selectedId);
        }
    }
}
