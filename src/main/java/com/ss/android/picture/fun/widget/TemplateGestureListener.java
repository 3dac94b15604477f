/*
 * Degree listener for one TemplateWrapperView. It writes the new Rotation straight into the view's
 * package-visible field and then requests layout, so the fit happens in the view's next layout
 * pass.
 */
package com.ss.android.picture.fun.widget;

import com.ss.android.picture.fun.util.DegreeListener;
import com.ss.android.picture.fun.util.Rotation;

/**
 * Turns the template with the device: stores the new rotation and lays the view out again, which
 * fits the template to it.
 */
class TemplateGestureListener implements DegreeListener {

    final TemplateWrapperView view;

    TemplateGestureListener(TemplateWrapperView view) {
        this.view = view;
    }

    @Override
    public void onDegreeChanged(Rotation rotation) {
        view.rotation = rotation;
        view.requestLayout();
    }
}
