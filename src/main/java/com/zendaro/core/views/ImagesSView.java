package com.zendaro.core.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendaro.util.ImgShow;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Frame of images stepped by a Timer every timerseconds milliseconds, with the first tick after
 * the same delay. Images are sized width x height pixels.
 */
public class ImagesSView extends FrameLayout {

	List<ImageView> list = new LinkedList<ImageView>();
	int pos = 0;
	int width = 320;
	int height = 240;
	int timerseconds = 1000;
	private Timer timer = new Timer();
	private TimerTask task;

	public ImagesSView(Context context) {
		super(context);
	}

	public void AddImage(String url) {
		ImageView iv = new ImageView(this.getContext());

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		lp.width = width;
		lp.height = height;

		iv.setLayoutParams(lp);
		ImgShow.display(iv, url);
		list.add(iv);

	}

	public void AddImage(ImageView imageview) {
		ViewGroup.LayoutParams lp = imageview.getLayoutParams();
		lp.width = width;
		lp.height = height;

		imageview.setLayoutParams(lp);
		list.add(imageview);
	}

	public void Update() {
		this.removeAllViews();
		timer.cancel();
		// A cancelled Timer and a task once scheduled take no new schedule, so each update makes
		// both anew.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so the step is posted to the UI thread.
				ImagesSView.this.post(new Runnable() {
					@Override
					public void run() {
						Next(1);
					}
				});
			}
		};
		// Views are added in list order, so the last image added is drawn on top.
		for (int i = 0; i < list.size(); i++) {
			this.addView(list.get(i));
		}
		pos = 0;
		timer.schedule(task, timerseconds, timerseconds);
	}

	public void Next(int step) {
		pos += step;
		// Wraps past the last index, e.g. with 3 images pos goes 0, 1, 2, 0.
		if (pos >= list.size()) {
			pos = 0;
		}

		// Only the image at pos is shown.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setVisibility(i == pos ? VISIBLE : GONE);
		}
	}
}
