package com.ss.android.picture.fun.activity;

import android.content.Intent;
import android.view.View;

import com.ss.android.picture.fun.util.PickerHelper;

class TemplateUploadClickListener
    implements android.view.View.OnClickListener
{

    /**
     * One listener serves several views and switches on view id. Unknown ids do nothing.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case 2131034224: 
            activity.finish();
            return;

        case 2131034439: 
            // Submits only after checkInput passes.
            if(activity.checkInput())
                activity.startUpload();
            return;

        case 2131034440: 
            // Each picker button has its own request code, 1001 to 1003, so results can be told
            // apart.
            PickerHelper.launchPicker(activity, null, 1001);
            return;

        case 2131034441: 
            PickerHelper.launchPicker(activity, null, 1002);
            return;

        case 2131034442: 
            PickerHelper.launchPicker(activity, null, 1003);
            return;

        case 2131034447: 
            Intent intent = new Intent(activity, UserProtocolActivity.class);
            activity.startActivity(intent);
            return;
        }
    }

    final TemplateUploadActivity activity;
    TemplateUploadClickListener(TemplateUploadActivity templateuploadactivity)
    {
        activity = templateuploadactivity;
    }
}
