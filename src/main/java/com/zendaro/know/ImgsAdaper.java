/*
 * Pager adapter that builds one page per image path. Each page inflates img_item3, loads its path
 * into an ImageZoomView with a cache directory, and is added to the container. The page view
 * itself is the key returned to the pager, which is why isViewFromObject compares by identity and
 * destroyItem can remove that same object.
 */
package com.zendaro.know;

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
import com.nordevan.sdk.view.autoFitWidthImageView.ImageZoomView;

import java.util.List;

@SuppressWarnings("deprecation")
public class ImgsAdaper extends PagerAdapter {
	List<String> imgpathList;
	Context context;

	public ImgsAdaper(List<String> imgpathList, Context context) {
		this.imgpathList = imgpathList;
		this.context = context;
	}

	public int getCount() {
		// A null list counts as zero pages, so the pager never calls instantiateItem and get is
		// not reached.
		return imgpathList == null ? 0 : imgpathList.size();
	}

	public void destroyItem(ViewGroup v, int position, Object arg2) {
		v.removeView((View) arg2);
	}

	public Object instantiateItem(ViewGroup v, int position) {
		View imgLayout = LayoutInflater.from(context).inflate(R.layout.img_item3, null);
		ImageZoomView imgView = (ImageZoomView) imgLayout.findViewById(R.id.autoImageView);
		imgView.show(imgpathList.get(position),ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR, true);
		v.addView(imgLayout);
		return imgLayout;
	}

	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	private class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			((Activity) context).finish();
			return true;
		}
	}
}
