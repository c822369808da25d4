package com.zendaro.course.imgCourse.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for one slide of the PPT pager: pinch or double tap to zoom, drag and fling to move
 * a zoomed slide, and swipe on to the next slide when the slide is not zoomed or its edge is
 * showing. All of it is done by this package's PhotoViewAttacher; the view only tells the
 * attacher when its picture or size changes. The scale type (android:scaleType, fitCenter by
 * default) says how the picture is first placed; the view itself always draws through a matrix.
 */
public class PhotoView extends ImageView {
	// No field initialisers: ImageView's constructor already calls setScaleType and
	// setImageDrawable (from the layout's attributes), before initialisers would run.
	private PhotoViewAttacher attacher;
	private ScaleType pendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		attacher = new PhotoViewAttacher(this);
		if (pendingScaleType != null) {
			attacher.setScaleType(pendingScaleType);
			pendingScaleType = null;
		}
	}

	@Override
	public ScaleType getScaleType() {
		if (attacher != null) {
			return attacher.getScaleType();
		}
		return pendingScaleType != null ? pendingScaleType : ScaleType.FIT_CENTER;
	}

	/**
	 * How the picture is placed before zooming. The view keeps drawing through its matrix.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (attacher != null) {
			attacher.setScaleType(scaleType);
		} else {
			pendingScaleType = scaleType;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (attacher != null) {
			attacher.cancelFling();
		}
		super.onDetachedFromWindow();
	}
}
