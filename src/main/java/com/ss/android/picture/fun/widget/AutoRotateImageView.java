package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.ss.android.picture.fun.util.OrientationTracker;
import com.ss.android.picture.fun.util.Rotation;

/**
 * ImageView that owns an OrientationTracker. Every constructor chains to the three-argument one,
 * so the tracker and its listener are always set up.
 */
public final class AutoRotateImageView extends ImageView
{
  private OrientationTracker autoRotator;
  Rotation rotationDegree;
  
  public AutoRotateImageView(Context paramContext)
  {
    this(paramContext, null, 0);
  }
  
  public AutoRotateImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public AutoRotateImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.autoRotator = new OrientationTracker(paramContext);
    this.autoRotator.setListener(new AutoRotateListener(this));
    // Starts at DEGREE_0 until the rotation is changed.
    rotationDegree = Rotation.DEGREE_0;
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.autoRotator.disable();
  }
}
