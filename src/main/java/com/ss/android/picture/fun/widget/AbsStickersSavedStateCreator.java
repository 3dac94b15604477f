/*
 * Rebuilds AbsStickers.SaveState objects from a Parcel and allocates typed arrays of them for
 * Android's Parcelable machinery, with each untyped override passing straight to its typed helper.
 */
package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class AbsStickersSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createSaveState(source);
    }

    public AbsStickers.SaveState createSaveState(Parcel source) {
        return new AbsStickers.SaveState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AbsStickers.SaveState[] createArray(int size) {
        return new AbsStickers.SaveState[size];
    }
}
