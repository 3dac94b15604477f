package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state carrying the selected layer index alongside the superclass state.
 */
class LayerFrameLayout$SaveState extends View.BaseSavedState {

    int layerIndex;
    public final static Parcelable.Creator CREATOR = new LayerSaveStateCreator();

    private LayerFrameLayout$SaveState(Parcelable state, int layerIndex) {
        super(state);
        this.layerIndex = layerIndex;
    }

    LayerFrameLayout$SaveState(Parcel in) {
        super(in);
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
