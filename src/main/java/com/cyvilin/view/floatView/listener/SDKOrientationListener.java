/*
 * Uses accelerometer events only as a trigger to read the display rotation again, and tells a
 * registered callback when that rotation differs from the last value seen. registerListener and
 * unregisterListener start and stop sensor updates at the normal rate.
 */
package com.cyvilin.view.floatView.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public class SDKOrientationListener implements SensorEventListener {
    private SensorManager mSensorManager;
    private Context mContext;
    private OnOrientationListener mOrientationListener;
    /**
     * Starts at 0, so a display already at rotation 0 produces no callback until it changes.
     */
    private int mRotation;

    public SDKOrientationListener(Context ctx) {
        mContext = ctx;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListener() {
        mSensorManager.unregisterListener(this);
    }

    public void setOrientationListener(OnOrientationListener orientationListener) {
        mOrientationListener = orientationListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Reads the rotation reported by the display, not the sensor values; the event only
            // decides when to check.
            int rotation = windowManager.getDefaultDisplay().getRotation();

            if (rotation != mRotation) {
                mRotation = rotation;
                if (mOrientationListener != null) {
                    mOrientationListener.onOrientationChanged(mRotation);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Receives the display rotation as returned by Display.getRotation, once per change.
     */
    public interface OnOrientationListener {
        void onOrientationChanged(int rotation);
    }

}
