package com.zendaro.view.zoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view under the name ShowWebImageActivity uses: the photoview package's
 * PhotoView (pinch and double-tap zoom, drag and fling when zoomed).
 */
public class PhotoView extends com.zendaro.course.imgCourse.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
