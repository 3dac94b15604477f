package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Fields are read in the same order they are written: scale, minScale, rotation, translateX,
 * translateY. Both sides must change together.
 */
class ZoomRotateImageView$SaveState extends View.BaseSavedState {
    float scale;
    float minScale;

    /**
     * Parcelable needs this public static CREATOR to rebuild the state.
     */
    public static final Parcelable.Creator CREATOR = new ZoomRotateSavedStateCreator();
    int rotation;
    float translateX;
    float translateY;

    ZoomRotateImageView$SaveState(Parcelable superState, float scale, float minScale, int rotation, float translateX,
            float translateY) {
        super(superState);
        this.scale = scale;
        this.minScale = minScale;
        this.rotation = rotation;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    ZoomRotateImageView$SaveState(Parcel in) {
        super(in);
        this.scale = in.readFloat();
        this.minScale = in.readFloat();
        this.rotation = in.readInt();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.minScale);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
    }
}
