/*
 * Turns a camera shot into a picture cropped to the template frame drawn over the preview, and
 * forwards camera gestures. The camera view calls onPictureReady, which measures the frame as
 * fractions of the camera view. It then starts a CropTask thread that calls cropBitmap and tells
 * the PictureListener that the capture has started. The task posts its result as message 0x01 on
 * handler, and handleMessage passes it to the listener. Pinch scaling on the template view becomes
 * camera zoom, and a tap shows a focus area that two delayed tasks first highlight and then clear.
 */
package com.ss.android.picture.fun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.picture.fun.activity.TemplateActivity;
import com.ss.android.picture.fun.widget.CameraView;
import com.ss.android.picture.fun.widget.OnPictureReadyListener;
import com.ss.android.picture.fun.widget.OnScaleListener;
import com.ss.android.picture.fun.widget.OnTemplateClickListener;
import com.ss.android.picture.fun.widget.TemplateWrapperView;

/**
 * 负责相机拍照时后期合成照片。
 */
public class CameraCaptureController implements ImageEditCallback, OnScaleListener, OnTemplateClickListener, OnPictureReadyListener {

    /**
     * Messages sent through this helper reach handleMessage below. CropTask posts its result here,
     * and the focus tasks are posted here too.
     */
    final ActivityHelper handler = new ActivityHelper(this);

    private CameraView cameraView;

    TemplateWrapperView templateView;

    private PictureListener listener;

    private Context context;

    /**
     * Registers this instance with both views, so the camera's picture callback and the template
     * view's scale and click events all arrive here.
     */
    public CameraCaptureController(Context ctx, CameraView camera, TemplateWrapperView template) {
        templateView = template;
        cameraView = camera;
        context = ctx;
        cameraView.setPictureTakenListener(this);
        templateView.setOnScaleListener(this);
        templateView.setOnTemplateClickListener(this);
    }

    public void setListener(PictureListener listener) {
        this.listener = listener;
    }

    /**
     * 复杂的操作交由新线程处理。
     * 1、合成图像生成（横向、反转、旋转等 ）
     *
     * @param pic 图像
     */
    @Override
    public void onPictureReady(Bitmap pic, boolean front) {
        // A null picture (it could not be decoded) ends the capture as a failed crop does, through
        // message 0x01 once the camera's picture callback has reset its flags, without
        // onCaptureStarted.
        if (pic != null) {
            Point templateLeftTop = templateView.getTemplateLeftTop();
            Rect templateRect = templateView.getTemplateRect();
            // Rotation supplies only 0, 90, 180 or 270, which are the four cases cropBitmap
            // handles.
            Rotation rotation = cameraView.getPictureRotation(templateView.isTextEditable());
            int cameraWidth = cameraView.getMeasuredWidth();
            int cameraHeight = cameraView.getMeasuredHeight();
            // Converts the template's corners into fractions of the camera view, using widthRatio
            // for both axes. For example, with cameraWidth 1080 and a view width of 1080,
            // widthRatio = 1. A template at x = 108 with width 864 then gives leftP 0.1 and
            // rightP 0.9.
            double widthRatio = (double) templateView.getViewWidth() / cameraWidth;
            double leftP = templateLeftTop.x / (cameraWidth * widthRatio);
            double rightP = (templateLeftTop.x + templateRect.width()) / (cameraWidth * widthRatio);
            double topP = templateLeftTop.y / (cameraHeight * widthRatio);
            double bottomP = (templateLeftTop.y + templateRect.height()) / (cameraHeight * widthRatio);
            // The listener is told of the capture only after the worker thread has been started.
            new Thread(new CropTask(this, pic, rotation.getDegrees(), front, leftP, rightP, topP, bottomP)).start();
            if (listener != null) {
                listener.onCaptureStarted();
            }
        } else {
            handler.sendEmptyMessage(0x01);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01:
                // A null crop result (the crop failed) is handed on too, so the listener can end
                // what onCaptureStarted began.
                if (listener != null) {
                    // 通知监听者处理完毕
                    listener.onPictureReady((Bitmap) msg.obj);
                }
                break;
        }
    }

    /**
     * 耗时操作（旋转、裁剪、缩放）
     *
     * @param bitmap 原图像
     * @param rotation 旋转角度
     * @param bMirror 是否镜像翻转
     * @param pLeft 左
     * @param pRight 右
     * @param pTop 上
     * @param pBottom 下
     */
    final Bitmap cropBitmap(Bitmap bitmap, int rotation, boolean bMirror,
                            double pLeft, double pRight, double pTop,
                            double pBottom) {
        // Crop parameter
        int left = 0, right = 0, top = 0, bottom = 0;
        // Fractions outside the camera view are clamped to its edges; a null bitmap or an inverted
        // range gives null.
        if (pLeft < 0) {
            pLeft = 0;
        }
        if (pTop < 0) {
            pTop = 0;
        }
        if (pRight > 1) {
            pRight = 1;
        }
        if (pBottom > 1) {
            pBottom = 1;
        }
        if ((bitmap == null) || (pLeft > pRight) || (pTop > pBottom)) {
            return null;
        }
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        int width = 0;
        int height = 0;
        float templateW = templateView.getTemplateRect().width();
        float templateH = templateView.getTemplateRect().height();
        double scaleW = 1, scaleH = 1;
        // 传感器图像与屏幕方向相差90度，视图的上下对应图像的左右
        Matrix matrix = new Matrix();
        // Each branch turns view fractions into pixel bounds in the sensor image, whose columns
        // follow the view's vertical axis. For example, with origWidth 1000, pTop 0.2 and pBottom
        // 0.6, columns 200 to 600 are kept, or 400 to 800 when mirrored. The view's left and right
        // select rows, counted from the opposite end for 0 and 90.
        if (rotation == 0) {
            if (bMirror) {
                left = (int) (origWidth * (1 - pBottom));
                right = (int) (origWidth * (1 - pTop));
            } else {
                left = (int) (origWidth * pTop);
                right = (int) (origWidth * pBottom);
            }
            top = (int) (origHeight * (1 - pRight));
            bottom = (int) (origHeight * (1 - pLeft));
            width = right - left;
            height = bottom - top;
            matrix.postRotate(90, width / 2, height / 2);
            // After a quarter turn the crop's height lies along the template's width, so it is
            // compared with templateW; the 180 case below does the same.
            scaleW = height / templateW;
            scaleH = width / templateH;
        } else if (rotation == 90) {
            if (bMirror) {
                left = (int) (origWidth * (1 - pBottom));
                right = (int) (origWidth * (1 - pTop));
            } else {
                left = (int) (origWidth * pTop);
                right = (int) (origWidth * pBottom);
            }
            top = (int) (origHeight * (1 - pRight));
            bottom = (int) (origHeight * (1 - pLeft));
            width = right - left;
            height = bottom - top;
            matrix.postRotate(180, width / 2, height / 2);
            scaleW = width / templateH;
            scaleH = height / templateW;
        } else if (rotation == 180) {
            if (bMirror) {
                left = (int) (origWidth * (1 - pBottom));
                right = (int) (origWidth * (1 - pTop));
            } else {
                left = (int) (origWidth * pTop);
                right = (int) (origWidth * pBottom);
            }
            top = (int) (origHeight * pLeft);
            bottom = (int) (origHeight * pRight);
            width = right - left;
            height = bottom - top;
            matrix.postRotate(270, width / 2, height / 2);
            scaleW = height / templateW;
            scaleH = width / templateH;
        } else if (rotation == 270) {
            if (bMirror) {
                left = (int) (origWidth * (1 - pBottom));
                right = (int) (origWidth * (1 - pTop));
            } else {
                left = (int) (origWidth * pTop);
                right = (int) (origWidth * pBottom);
            }
            top = (int) (origHeight * pLeft);
            bottom = (int) (origHeight * pRight);
            width = right - left;
            height = bottom - top;
            // No rotation is added in this case; only the scale below is applied.
            scaleW = width / templateH;
            scaleH = height / templateW;
        } else {
            // CropTask catches this and posts a null result.
            throw new IllegalArgumentException("BitmapOperationHelper crop: wrong ratate degree");
        }
        //缩放裁剪的图像
        if (scaleW < scaleH) {
            matrix.postScale(1, (float) (scaleW / scaleH));
        } else {
            matrix.postScale((float) (scaleH / scaleW), 1);
        }
        // Applies the matrix with filtering to the pixel rectangle. A zero width or height, such
        // as equal fractions give, makes createBitmap throw, and that also ends as a null result.
        return Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true);
    }


    /**
     * Pinch scale built up since the camera zoom was last applied.
     */
    private float zoom = 1.0F;

    /**
     * 相机缩放。
     */
    @Override
    public void onScale(float s, PointF c) {
        //视图的缩放是相对的值，相机的缩放是绝对值。
        //累计的缩放倍数与1相差足够大时才生效。
        zoom *= s;
        // For example, steps of 1.05 and 1.04 give 1.092, which passes 1.08, so setCameraZoom
        // receives 1.092 and the running total resets. Shrinking must go below 0.95 before it
        // takes effect.
        if (zoom > 1.08 || zoom < 0.95) {
            cameraView.setCameraZoom(zoom);
            zoom = 1.0F;
        }
    }

    @Override
    public void onTemplateClick(float x, float y) {
        if (context instanceof TemplateActivity) {
            ((TemplateActivity) context).hidePanel();
        }
        Rect focusRect = cameraView.getTouchFocusArea(x, y);
        templateView.setDrawFocusAreaRect(focusRect);
        handler.postDelayed(new FocusResetTask(this), 400);
        handler.postDelayed(new PreviewRestoreTask(this), 600);
    }

}
