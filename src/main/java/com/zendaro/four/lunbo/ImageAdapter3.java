/*
 * Feeds a looping AdapterView of news slides: getCount is always Integer.MAX_VALUE and getView
 * maps each position onto the supplied lists with modulo. Each row shows a title plus an image
 * that AQuery loads from the ids entry. A tap opens NewsInfoAty with only the image URL and the
 * news id as string extras.
 */
package com.zendaro.four.lunbo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zendaro.four.NewsInfoAty;
import com.zendaro.main3guangxi.R;

import java.util.List;

/* 自定义的具有无限循环效果的适配器 */
public class ImageAdapter3 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Its size sets the wrap-around for title and image, so newtitle needs at least as many
	 * entries.
	 */
	private List<String> ids;
	private List<String> url;
	private List<String> newtitle;
	private List<String> newsid;
	AQuery aQuery;
	private TextView newstitle;

	public ImageAdapter3(Context c, List<String> ids, List<String> url,
			List<String> newtitle, List<String> newsid) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		this.ids = ids;
		this.url = url;
		this.newtitle = newtitle;
		this.newsid = newsid;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves every list null, so each row is returned empty and cannot be tapped.
	 */
	public ImageAdapter3(Context c) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count stays this large even for one or zero slides, so a single slide repeats
		// everywhere.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  if (convertView == null) {
                 convertView = mInflater.inflate(R.layout.lunboadpter, null);
                 newstitle = (TextView) convertView.findViewById(R.id.newstitle);
                 // Only the title view goes in the tag, so a recycled row looks up its ImageView
                 // again.
                 convertView.setTag(newstitle);
            } else {
            	newstitle = (TextView) convertView.getTag();
            }
		
		// Example: with 3 ids, position 5 uses entry 5 % 3 = 2.
		if(ids != null && ids.size() !=0) {
		newstitle.setText(newtitle.get(position%ids.size()).toString());
        aQuery.id((ImageView) convertView.findViewById(R.id.imgView)).image(
        		ids.get(position%ids.size()));
        // The url and newsid lists each wrap by their own size, independently of ids.
        convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/*跳转到活动页面*/
				Intent intent = new Intent(mContext, NewsInfoAty.class);
				Bundle bundle = new Bundle();
		        bundle.putString("image_url", url.get(position%url.size()).toString());
		        bundle.putString("newsid",newsid.get(position%newsid.size()).toString());
		        intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		}
		return convertView;
	}
}
