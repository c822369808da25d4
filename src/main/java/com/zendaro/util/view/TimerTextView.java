/*
 * Countdown text view that ticks once a second by posting itself as a Runnable. setTimes loads
 * day, hour, minute and second from a four-element array, and beginRun starts the ticks. Each run
 * takes off one second and shows the shortest form, dropping leading zero units. When days go
 * below zero, the text is cleared, ticking stops, and the end listener is told.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	private boolean run = false;

	public onTimeEndListener ontimeEndListener;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	/**
	 * Borrows down the chain of units. For example, 0 days, 0 h, 1 min, 0 s becomes 0 min and 59
	 * s, which shows as "59".
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
					if (mday < 0) {
						setText("");
						removeCallbacks(this);
						stopRun();
						if (ontimeEndListener != null) {
							ontimeEndListener.onTimeEnd();
						}
					}
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		this.run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		if (run) {

			ComputeTime();
			String text;
			if (mday == 0) {
				// Units are not zero-padded: 1 h 5 min 3 s shows as "1:5:3".
				text = mhour + ":" + mmin + ":" + msecond;
				if (mhour == 0) {
					text = mmin + ":" + msecond;
					if (mmin == 0) {
						text = msecond + "";
					}
				}

			} else {
				text = mday + ":" + mhour + ":" + mmin + ":" + msecond;
			}
			// Checked again because ComputeTime may have just ended the countdown, and skipping
			// setText keeps the cleared text.
			if (run) {
				setText(text);
			}
			// The repost still happens after stopping. The next run then sees run false and
			// removes the callbacks.
			this.postDelayed(this, 1000); // 再触发一次

		} else {

			this.removeCallbacks(this);

		}
	}

	public void setOnTimeEndListener(onTimeEndListener ontimeEndListener) {
		this.ontimeEndListener = ontimeEndListener;
	}

	public interface onTimeEndListener {
		public void onTimeEnd();
	}

}
