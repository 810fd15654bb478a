/*
 * Turns accelerometer and magnetometer readings into a compass heading and hands it to the lister.
 * The constructor registers for both sensors at UI rate. Each reading replaces that sensor's
 * latest copy. Once both have arrived, every reading tries to rebuild the heading from a rotation
 * matrix. unbind() stops the readings, and headings computed before a lister is set are dropped.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The phone's heading from its accelerometer and magnetic field sensors, in degrees clockwise from
 * north (0 to 360), handed to the lister on every reading once both sensors have reported. It
 * listens from construction until unbind().
 */
public class CompassUtils implements SensorEventListener {
    private SensorManager sensorManager;
    private CompassLister compassLister;
    private float[] gravity;
    private float[] geomagnetic;

    public CompassUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void setCompassLister(CompassLister compassLister) {
        this.compassLister = compassLister;
    }

    public void unbind() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The clone keeps this reading apart from the event's own array, so the stored values
            // stay as they were when the event arrived.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the two vectors give no usable matrix, for example
        // in free fall. That reading is skipped and no heading is sent.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth in radians from -π to π. Adding 360 before the modulo maps
        // it into 0 to 360: -90° becomes 270, and 45° gives 405 % 360 = 45.
        float degrees = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        if (compassLister != null) {
            compassLister.onOrientationChange(degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface CompassLister {
        void onOrientationChange(float orientation);
    }
}
