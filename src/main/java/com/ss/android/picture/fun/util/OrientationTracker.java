package com.ss.android.picture.fun.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

/**
 * 匹配的屏幕方向：0、90、180、270。
 * <p/>
 * 只是对变转方向时机进行延时处理。
 */
public class OrientationTracker implements Runnable {

    // 目标度数系。
    Rotation targetRotation;

    // 当前度数系。
    Rotation currentRotation;

    /**
     * Bound to the main looper, so the delayed run and the listener callback happen on the main
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    boolean pending; // 是否有异步触发

    /** Kept so that the owner can turn the sensor off with disable when it is done. */
    private final OrientationEventListener orientationEventListener;

    /**
     * If the device cannot detect orientation, the sensor listener stays disabled and the rotation
     * remains DEGREE_0.
     */
    public OrientationTracker(Context ctx) {
        orientationEventListener = new OrientationSensorListener(this, ctx, 2);
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        currentRotation = Rotation.DEGREE_0;
        targetRotation = Rotation.DEGREE_0;
        pending = false;
    }

    private DegreeListener listener;

    /**
     * 添加注册监听器。
     *
     * @param listener 度数监听器
     */
    public void setListener(DegreeListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the sensor updates for good; the screen or view that owns the tracker calls it when it
     * ends.
     */
    public void disable() {
        orientationEventListener.disable();
    }

    /**
     * Commits the latest target after the delay. If the target came back to the current value
     * meanwhile, no callback fires. Clearing pending lets the next change schedule a run.
     */
    @Override
    public void run() {
        if (!currentRotation.equals(targetRotation)) {
            currentRotation = targetRotation;
            if (listener != null) {
                listener.onDegreeChanged(currentRotation);
            }
        }
        pending = false;
    }

}
