/*
 * ImageView that builds an OrientationTracker when constructed, gives it an AutoRotateListener
 * bound to this view, and starts rotationDegree at DEGREE_0. It disables the tracker when the view
 * is detached from its window.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.ss.android.picture.fun.util.OrientationTracker;
import com.ss.android.picture.fun.util.Rotation;

public final class AutoRotateImageView extends ImageView
{
  private OrientationTracker autoRotator;
  Rotation rotationDegree;
  
  public AutoRotateImageView(Context context)
  {
    // Both shorter constructors pass through to the three-argument one, with null attributes and
    // style 0.
    this(context, null, 0);
  }
  
  public AutoRotateImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public AutoRotateImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.autoRotator = new OrientationTracker(context);
    this.autoRotator.setListener(new AutoRotateListener(this));
    rotationDegree = Rotation.DEGREE_0;
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.autoRotator.disable();
  }
}
