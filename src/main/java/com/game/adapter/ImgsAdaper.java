/*
 * Supplies the pages of a ViewPager that shows one zoomable image per Imgpath entry.
 * instantiateItem inflates a page, asks MyImageZoomView to show the entry's imagePath with
 * ConstAnts.DOWNLOAD_COURSE__DIR, and attaches a gesture detector whose single tap closes the
 * hosting screen. destroyItem later removes that same view from the container.
 */
package com.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.view.MyImageZoomView;
import com.game.bean.Imgpath;

import java.util.List;

public class ImgsAdaper extends PagerAdapter {
	GestureDetector mGestureDetector;
	
	public ImgsAdaper(List<Imgpath> imgpathList,Context context) {
		this.imgpathList=imgpathList;
		this.context=context;
	}

	Context context;
	List<Imgpath> imgpathList;

	@Override
	public int getCount() {
		return imgpathList == null ? 0 : imgpathList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page view itself, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.img_item_02, null);
		MyImageZoomView CourseImg = (MyImageZoomView) view.findViewById(R.id.autoImageView);
		// Any exception while showing the image or attaching the detector is caught and dropped,
		// so the page is still added below even if that setup fails.
		try {
			if (imgpathList.get(position).imagePath != null) {
				CourseImg.show(imgpathList.get(position).imagePath, ConstAnts.DOWNLOAD_COURSE__DIR, true);
			}

			if ( CourseImg.getZoomListener()!= null) {
				 CourseImg.getZoomListener().setmGestureDetector(new GestureDetector(new LearnGestureListener()));
			}
		} catch (Exception e) {
		}
		container.addView(view);
		return view;
	}

	private class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			((Activity) context).finish();
			return true;
		}
	}
}
