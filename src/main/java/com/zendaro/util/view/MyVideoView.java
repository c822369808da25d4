/*
 * Keeps a RecordTime timer in step with video playback: start starts it, pause and stopPlayback
 * pause it, and resume leaves it untouched. setRecordTime must be called before start, pause or
 * stopPlayback, because each of these uses the field directly.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.zendaro.course.RecordTime;

public class MyVideoView extends VideoView {

	private RecordTime recordTime;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context) {
		
		super(context);
	}

	public void setRecordTime(RecordTime recordTime) {
		this.recordTime = recordTime;
	}

	

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		recordTime.pause();
	}

	@Override
	public void start() {
		super.start();
		recordTime.start();
	}

	@Override
	public void pause() {
		super.pause();
		recordTime.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

}
