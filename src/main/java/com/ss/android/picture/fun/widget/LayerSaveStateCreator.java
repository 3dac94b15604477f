/*
 * Rebuilds LayerFrameLayout.SaveState objects from a Parcel through the SaveState(Parcel)
 * constructor, and makes typed SaveState arrays, so the untyped Parcelable.Creator methods hand
 * out SaveState instances.
 */
package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for LayerFrameLayout.SaveState. The untyped overrides delegate to typed
 * helpers.
 */
final class LayerSaveStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSaveState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createSaveStateArray(size);
    }

    public LayerFrameLayout.SaveState[] createSaveStateArray(int size) {
        return new LayerFrameLayout.SaveState[size];
    }

    public LayerFrameLayout.SaveState createSaveState(Parcel parcel) {
        return new LayerFrameLayout.SaveState(parcel);
    }
}
