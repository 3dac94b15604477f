/*
 * One click handler for all buttons of the upload screen, chosen by view id. Back finishes the
 * screen, upload submits, the three add buttons open the image picker with request codes 1001,
 * 1002 and 1003, and about opens the user protocol screen. Any other id is ignored.
 */
package com.ss.android.picture.fun.activity;

import android.content.Intent;
import android.view.View;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.PickerHelper;

class TemplateUploadClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.back: 
            activity.finish();
            return;

        case R.id.upload: 
            // Submits only after checkInput passes.
            if(activity.checkInput())
                activity.startUpload();
            return;

        // Each add button uses its own request code, so the three picks stay apart when their
        // results come back.
        case R.id.add_template: 
            PickerHelper.launchPicker(activity, null, 1001);
            return;

        case R.id.add_example: 
            PickerHelper.launchPicker(activity, null, 1002);
            return;

        case R.id.add_cover: 
            PickerHelper.launchPicker(activity, null, 1003);
            return;

        case R.id.about: 
            Intent intent = new Intent(activity, UserProtocolActivity.class);
            activity.startActivity(intent);
            return;
        }
    }

    final TemplateUploadActivity activity;
    TemplateUploadClickListener(TemplateUploadActivity activity)
    {
        this.activity = activity;
    }
}
