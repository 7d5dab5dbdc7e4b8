/*
 * Detects a shake from the accelerometer and reports it to one ShakeListener on the main thread.
 * start registers this object as a sensor listener, and onSensorChanged measures how fast the
 * readings change; above a threshold it queues message 10011 on a main-looper ShakeHandler, whose
 * handleMessage calls notifyListener. stop unregisters, drops pending messages and clears the
 * listener and handler, and start rebuilds whatever it needs.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sdk.util.AppContext;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {

    /**
     * Time and axis values of the last processed sample, used to compute the change to the next
     * one.
     */
    public long lastTime;
    public float lastX, lastY, lastZ;
    public SensorManager sensorManager;
    public Sensor sensor;
    public ShakeListener listener;
    /**
     * After stop() this field is null until start() makes it again.
     */
    public ShakeHandler handler = new ShakeHandler(this);

    public ShakeDetector() {

    }

    public void start() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        // The sensor is looked up once per start cycle; stop clears it, so the next start fetches
        // it again.
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public static class ShakeHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the detector alive.
         */
        public final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            switch (msg.what) {
                case 10011:
                    detector.notifyListener();
                    break;
            }
        }
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onShake();
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(10011);
            handler = null;
        }
        listener = null;
        sensor = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        final long time = System.currentTimeMillis();
        final long interval = time - lastTime;
        // Samples closer than 100 ms to the last processed one are dropped, which also keeps
        // interval from being zero in the division below.
        if (interval < 100) {
            return;
        }
        lastTime = time;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        final float deltaX = x - lastX;
        final float deltaY = y - lastY;
        final float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Size of the change in readings per millisecond, scaled by 10000; e.g. a change of 30
        // over 100 ms gives 30 / 100 × 10000 = 3000, just enough to count.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (speed >= 3000) {
            // Removing the pending message before queuing a new one debounces a burst, so the
            // listener fires once, 300 ms after the last strong sample.
            handler.removeMessages(10011);
            handler.sendEmptyMessageDelayed(10011, 300);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener {
        void onShake();
    }
}
