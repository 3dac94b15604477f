/*
 * Parcelable creator for ZoomRotateImageView.SaveState: createFromParcel builds a state from the
 * Parcel and newArray allocates an empty typed array of the requested size, each through its typed
 * helper.
 */
package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class ZoomRotateSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createSaveState(source);
    }

    public ZoomRotateImageView.SaveState createSaveState(Parcel source) {
        return new ZoomRotateImageView.SaveState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ZoomRotateImageView.SaveState[] createArray(int size) {
        return new ZoomRotateImageView.SaveState[size];
    }
}
