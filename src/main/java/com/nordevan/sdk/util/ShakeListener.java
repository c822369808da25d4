/*
 * Detects shakes from the accelerometer. start registers for readings at game rate, and each
 * reading that comes at least 70 ms after the last accepted one is compared with it. When the
 * change is fast enough the phone vibrates and the OnShakeListener is told. stop unregisters the
 * listener.
 */
package com.nordevan.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeListener implements SensorEventListener 
{
	private static final int UPDATE_INTERVAL_TIME = 70;
	private static final int SPEED_THRESHOLD = 3000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private Context mContext;
	 private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
    Vibrator mVibrator;
	 
	 public ShakeListener(Context c, OnShakeListener l)
	 {
		mContext = c;
		onShakeListener = l;
		sensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager!=null)
		  sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	 }

	 public void start()
	 {
		if(sensor!=null)
		  sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_GAME);
	 }

	 public void stop()
	 {
		sensorManager.unregisterListener(this);
	 }

	 public void setOnShakeListener(OnShakeListener listener)
	 {
		onShakeListener = listener;
	 }

	 @Override
	 public void onAccuracyChanged(Sensor sensor, int accuracy) 
	 {

	 }

	 @Override
	 public void onSensorChanged(SensorEvent event) 
	 {

			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// Readings less than 70 ms apart are dropped without touching the stored values, so
			// the next delta covers the full gap.
			if (timeInterval < UPDATE_INTERVAL_TIME)
				return;
			lastUpdateTime = currentUpdateTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// Speed is the distance between two readings divided by the elapsed milliseconds,
			// times 10000. A change of (3, 4, 0) over 100 ms gives 5/100*10000 = 500, below the
			// threshold, while a change of 24 over 80 ms gives 3000 and counts as a shake.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ timeInterval * 10000;
			if (speed >= SPEED_THRESHOLD) 
			{
				startVibrato();
				onShakeListener.onShake();
			}
	 }

	 private void startVibrato()
	 {
		// The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms; -1 means it
		// does not repeat.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	 }

	 public interface OnShakeListener 
	 {
		public void onShake();
	 }
}
