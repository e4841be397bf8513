/*
 * Turns accelerometer and magnetometer readings into a compass heading plus tilt, adjusted for how
 * the screen is rotated, and hands them to one callback. getInstance creates one shared instance.
 * setCallback must be called before startListening, because onSensorChanged calls the callback
 * without a null check whenever both sensors yield a rotation matrix. The latest reading of each
 * sensor is kept in a field, so every event from either sensor recomputes the orientation from the
 * newest pair. stopListening unregisters from both sensors at once.
 */
package com.zendelia.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class DeviceOrientationManager implements SensorEventListener {
    public interface Callback {
        /**
         * azimuth is in degrees, from 0 up to but not including 360. pitch and roll stay in
         * radians, as SensorManager.getOrientation returns them, and are then remapped for the
         * screen rotation.
         */
        void onOrientationChanged(float azimuth, float pitch, float roll);
    }

    private static DeviceOrientationManager instance;

    private Callback callback = null;
    private final Context context;
    private final SensorManager sensorManager;
    private float[] accelerometerValues;
    private float[] magnetometerValues;
    private float azimuth;

    private DeviceOrientationManager(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both arrays start as zeros, so the first events call getRotationMatrix while one sensor
        // is still unread. It returns false when it cannot form a matrix, and no callback is made
        // then.
        accelerometerValues = new float[3];
        magnetometerValues = new float[3];
    }

    /**
     * Only the Context passed on the first call is kept; later arguments are ignored while the
     * instance exists.
     */
    public static DeviceOrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceOrientationManager(context);
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startListening() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float pitch;
        float roll;
        float[] values = new float[3];
        float[] r = new float[16];
        float[] outR = new float[16];
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // The values are cloned because the framework may reuse an event's values array for
            // later events.
            accelerometerValues = event.values.clone();
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            magnetometerValues = event.values.clone();
        }
        if ((accelerometerValues != null) && (magnetometerValues != null) && (SensorManager.getRotationMatrix(r, outR, accelerometerValues, magnetometerValues))) {
            SensorManager.getOrientation(r, values);
            // Example: a values[0] of -0.5 rad becomes about -28.6 degrees, and the step below
            // moves it to about 331.4.
            azimuth = ((float) Math.toDegrees(values[0]));
            pitch = values[1];
            roll = values[2];
            if (azimuth < 0) {
                azimuth += 360;
            }
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Pitch and roll are swapped and negated so they follow the displayed screen axes,
            // while azimuth is never adjusted. At ROTATION_90, pitch is reported as the negated
            // roll and roll as the negated pitch. Any rotation not matched here falls to the last
            // branch, which swaps them without negating.
            if (rotation == Surface.ROTATION_0) {
                callback.onOrientationChanged(azimuth, pitch * -1, roll);
            } else if (rotation == Surface.ROTATION_90) {
                callback.onOrientationChanged(azimuth, roll * -1, pitch * -1);
            } else if (rotation == Surface.ROTATION_180) {
                callback.onOrientationChanged(azimuth, pitch, roll * -1);
            } else {
                callback.onOrientationChanged(azimuth, roll, pitch);
            }
        }
    }
}
