/*
 * Lists the pager's slide addresses in a grid, one numbered thumbnail per address, and hands the
 * tapped index back to the caller through the activity result. The adapter reads the same list the
 * activity field holds, so grid positions and list indexes match one to one.
 */
package com.zendaro.course.imgCourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.util.ImageShow;

import java.util.List;

/**
 * Thumbnail grid of the PPT slides the pager shows (ConstAnts.COURSE_PPT_IMGGROUP), numbered from
 * 1. Tapping a slide returns result code 1 with its index in the int extra "position", and the
 * pager jumps there; back returns without a result.
 */
public class ImageGridActivity extends Activity {

	/**
	 * Holds the shared list by reference from when the activity is built: items changed inside
	 * that list show, but a new list later assigned to the constant does not.
	 */
	private List<String> imgGroup = ConstAnts.COURSE_PPT_IMGGROUP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_image_grid);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageGridAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// Zero-based, the index into imgGroup, while the label on the cell is one higher.
				bundle.putInt("position", position);
				data.putExtras(bundle);
				setResult(1, data);
				finish();
			}
		});
	}

	private class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imgGroup == null ? 0 : imgGroup.size();
		}

		@Override
		public Object getItem(int position) {
			return imgGroup.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflated against the grid without attaching, so the item layout's size
				// attributes apply.
				convertView = inflater.inflate(R.layout.course_image_grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.number = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Slide 0 is labelled 1.
			holder.number.setText(Integer.toString(position + 1));
			// The same address the pager loads for this slide, so the cached picture is reused.
			String url = imgGroup.get(position).replace("\\", "/");
			// The static flag picks the loader: with it set the address gets the refresh token
			// appended, otherwise the head-picture loader gets the bare address.
			if (DangxiaoCourseDetailActivity.localimgGroup) {
				ImageShow.display(holder.image, url + "?token=" + MyApplication.refreshtoken);
			} else {
				ImgShow.displayHead(holder.image, url);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		TextView number;
	}
}
