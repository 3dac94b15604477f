/*
 * Routes each touch gesture to a single child layer instead of using FrameLayout's usual dispatch.
 * On ACTION_DOWN it walks the children from the top down; the first GestureListener that accepts
 * the down keeps the gesture, and every other GestureListener child is reset and cancelled. Later
 * events of that gesture go only to that layer, in its own coordinates. Returning false for the
 * down tells the parent this layout does not want the gesture, so it reaches the views underneath,
 * and the selected layer's index is saved and restored with the view state.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children are layers lying over each other (GestureListener views such as
 * stickers). A touch down is offered to the layers from the top down through onInterceptTouch; the
 * first that claims it becomes the selected layer and gets the whole gesture, and the others are
 * reset and get a cancel. When no layer claims the touch it goes on to the views under this
 * layout.
 */
public class LayerFrameLayout extends FrameLayout {

    /**
     * The layer that takes the current gesture, or null.
     */
    private View selectedLayer;

    public LayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selectedLayer = null;
            // The last child is drawn on top, so counting down from the end offers the touch to
            // the topmost layer first.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                // Plain children never take part and keep their state.
                if (!(child instanceof GestureListener)) {
                    continue;
                }
                MotionEvent childEvent = toChild(event, child);
                // Once a layer is chosen, every lower layer is reset and sent a cancel so it drops
                // any gesture in progress; a layer that refuses the down gets the same.
                if (selectedLayer == null && ((GestureListener) child).onInterceptTouch(childEvent)) {
                    selectedLayer = child;
                } else {
                    ((GestureListener) child).onReset();
                    childEvent.setAction(MotionEvent.ACTION_CANCEL);
                    child.dispatchTouchEvent(childEvent);
                }
                // Each copy is recycled right after use, so layers must not keep the event.
                childEvent.recycle();
            }
        }
        // A layer removed during the gesture (a sticker deleted from its corner) gets nothing more.
        if (selectedLayer == null || selectedLayer.getParent() != this) {
            // False on a down means no more events of this gesture come to this layout.
            return false;
        }
        MotionEvent childEvent = toChild(event, selectedLayer);
        boolean handled = selectedLayer.dispatchTouchEvent(childEvent);
        childEvent.recycle();
        return handled;
    }

    private MotionEvent toChild(MotionEvent event, View child) {
        MotionEvent childEvent = MotionEvent.obtain(event);
        // Maps parent coordinates into the child: with no scroll, a child at left 50 and a touch
        // at x 120 give x 70.
        childEvent.offsetLocation(getScrollX() - child.getLeft(), getScrollY() - child.getTop());
        return childEvent;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // indexOfChild gives -1 when no layer is selected, and restore turns that back into null.
        return new SaveState(super.onSaveInstanceState(), indexOfChild(selectedLayer));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SaveState saveState = (SaveState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        selectedLayer = saveState.layerIndex >= 0 ? getChildAt(saveState.layerIndex) : null;
    }

    /**
     * Saved view state carrying the selected layer index alongside the superclass state.
     */
    static class SaveState extends View.BaseSavedState {

        /**
         * Child index of the selected layer, or -1 for none.
         */
        int layerIndex;
        public final static Parcelable.Creator CREATOR = new LayerSaveStateCreator();

        private SaveState(Parcelable state, int layerIndex) {
            super(state);
            this.layerIndex = layerIndex;
        }

        SaveState(Parcel in) {
            super(in);
            // Read in the same order that writeToParcel writes.
            this.layerIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Superclass state must be written first, matching the read order in the Parcel
            // constructor.
            super.writeToParcel(out, flags);
            out.writeInt(this.layerIndex);
        }
    }
}
