/*
 * Handles taps on a template's container: a ready template becomes the selection, one not yet
 * downloaded starts downloading, and one already downloading or already selected is ignored.
 */
package com.ss.android.picture.fun.adapter;

import android.view.View;

import com.ss.android.picture.fun.model.Template;

class TemplateSelectListener implements View.OnClickListener {

    final TemplateAdapter adapter;
    final Template template;
    final ViewHolder holder;

    TemplateSelectListener(TemplateAdapter adapter, Template template, ViewHolder holder) {
        this.adapter = adapter;
        this.template = template;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedId != template.id) {            //not select
            if(adapter.templateManager.getDownloadState(template)==2){
                adapter.selectItem(holder, template);
            }else if(adapter.templateManager.getDownloadState(template)==0){
                // Progress is shown at once instead of waiting for a redraw; the shared callback
                // redraws the list when the download ends.
                adapter.templateManager.downloadTemplate(template.id,adapter.downloadCallback);
                holder.progress.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.GONE);
            }
        }
    }
}
