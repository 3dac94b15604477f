/*
 * Logs an analytics event whose label depends on the host screen, then asks the hosting activity
 * to show examples for the bound template's id.
 */
package com.ss.android.picture.fun.adapter;

import android.view.View;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.picture.fun.activity.ImageEditActivity;
import com.ss.android.picture.fun.activity.MainActivity;
import com.ss.android.picture.fun.activity.TemplateActivity;
import com.ss.android.picture.fun.model.Template;

/**
 * Clicking a template's label opens that template's example pictures.
 */
class ExampleClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;
    final Template template;

    ExampleClickListener(TemplateAdapter adapter, Template template) {
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        // The viewfinder screen and the edit screen get different label prefixes before the
        // template name; any other context logs nothing but still goes on to show examples.
        if (adapter.context instanceof MainActivity){
            Analytics.onEvent(adapter.context, "example", "viewfinder_"+template.name);
        }else if (adapter.context instanceof ImageEditActivity){
            Analytics.onEvent(adapter.context, "example", "edit_"+template.name);
        }

        ((TemplateActivity)adapter.context).showExamples(template.id);
    }
}
