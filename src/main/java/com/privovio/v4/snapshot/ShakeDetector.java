/*
 * Turns accelerometer events into shake broadcasts. Each event passes through a low-pass filter
 * that tracks gravity, and the remaining x and y acceleration go to one ShakeAccumulator per axis.
 * A shake on either axis sends ACTION_SHAKE_EVENT through LocalBroadcastManager. start and stop
 * register and unregister the listener, so events arrive only between those calls.
 */
package com.privovio.v4.snapshot;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

public class ShakeDetector implements SensorEventListener {

    public static final String ACTION_SHAKE_EVENT =
            "com.privovio.v4.snapshot.ShakeDetector.ACTION_SHAKE_EVENT";

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    private final ShakeAccumulator yShake;
    private final ShakeAccumulator xShake;
    private final float[] gravity = new float[3];

    public ShakeDetector(Context context) {
        // Keeps the application context, so the detector holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each axis needs two alternating readings of at least 9 in magnitude, filling the
        // three-slot accumulator, within 1200 ms.
        xShake = new ShakeAccumulator(9, 3, 1200);
        yShake = new ShakeAccumulator(9, 3, 1200);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final float alpha = 0.8f;
            //Remove gravity from accelerometer data
            gravity[0] = alpha * gravity[0] + (1.0f - alpha) * event.values[0];
            // Each update keeps 80% of the previous gravity estimate and takes 20% from the new
            // reading; the estimate starts at zero and settles over several events.
            gravity[1] = alpha * gravity[1] + (1.0f - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1.0f - alpha) * event.values[2];
            float x = event.values[0] - gravity[0];
            float y = event.values[1] - gravity[1];

            //Detect marked tremor
            final boolean didDetectShake = xShake.addSample(x) || yShake.addSample(y);
            // The || short-circuits: when the x axis reports a shake, this event's y reading is
            // not added to the y accumulator.
            if (didDetectShake) {
                final Intent shakeIntent = new Intent(ACTION_SHAKE_EVENT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(shakeIntent);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }
}
