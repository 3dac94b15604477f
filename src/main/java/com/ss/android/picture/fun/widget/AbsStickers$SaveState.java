package com.ss.android.picture.fun.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved position, touch state, rotation and scale; the touch state is kept as an int.
 */
class AbsStickers$SaveState extends View.BaseSavedState {
  public static final Parcelable.Creator CREATOR = new AbsStickersSavedStateCreator();
  float originX;
  float originY;
  int state;
  float rotateDegree;
  float scaleRate;
  
  /**
   * Fields must be read in exactly the order writeToParcel writes them, since a Parcel is read
   * sequentially.
   */
  AbsStickers$SaveState(Parcel paramParcel)
  {
    super(paramParcel);
    this.originX = paramParcel.readFloat();
    this.originY = paramParcel.readFloat();
    this.state = paramParcel.readInt();
    this.rotateDegree = paramParcel.readFloat();
    this.scaleRate = paramParcel.readFloat();
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeFloat(this.originX);
    paramParcel.writeFloat(this.originY);
    paramParcel.writeInt(this.state);
    paramParcel.writeFloat(this.rotateDegree);
    paramParcel.writeFloat(this.scaleRate);
  }
}
