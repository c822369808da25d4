/*
 * Feeds a looping AdapterView of news slides: getCount is always Integer.MAX_VALUE and getView
 * maps each position onto the supplied lists with modulo. Each row shows a title and an image that
 * AQuery loads from the ids entry. A tap opens NewsInfoAty with the image URL, the news id and a
 * serialized MSG_NewList that carries the id and collection.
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
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.main3guangxi.R;

import java.util.List;

/* 自定义的具有无限循环效果的适配器 */
public class ImageAdapter2 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Its size sets the wrap-around for title and image, so newtitle needs at least as many
	 * entries as this list.
	 */
	private List<String> ids;
	private List<String> url;
	private List<String> newtitle;
	private List<String> collections;
	private List<String> newsid;
	AQuery aQuery;
	/**
	 * Rebound on every getView call to the title of the row currently being filled.
	 */
	private TextView newstitle;

	public ImageAdapter2(Context c,List<String> collections ,List<String> ids, List<String> url,
			List<String> newtitle, List<String> newsid) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		this.ids = ids;
		this.collections = collections;
		this.url = url;
		this.newtitle = newtitle;
		this.newsid = newsid;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves every list null, so each row comes back empty and cannot be tapped.
	 */
	public ImageAdapter2(Context c) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// Even with one or zero slides the count stays this large, so a single slide repeats at
		// every position.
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
                 // The tag stores the title view, so recycled rows skip that lookup, but the
                 // ImageView is still found on each bind.
                 convertView.setTag(newstitle);
            } else {
            	newstitle = (TextView) convertView.getTag();
            }
		
		// Example: with 4 ids, position 10 uses entry 10 % 4 = 2.
		if(ids != null && ids.size() !=0) {
		newstitle.setText(newtitle.get(position%ids.size()).toString());
        aQuery.id((ImageView) convertView.findViewById(R.id.imgView)).image(
        		ids.get(position%ids.size()));
        // The url, newsid and collections lists each wrap by their own size. A non-numeric newsid
        // entry makes Integer.parseInt throw before the activity starts.
        convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/*跳转到活动页面*/
				Intent intent = new Intent(mContext, NewsInfoAty.class);
				Bundle bundle = new Bundle();
		        bundle.putString("image_url", url.get(position%url.size()).toString());
		        bundle.putString("newsid",newsid.get(position%newsid.size()).toString());
		        MSG_NewList newslist = new MSG_NewList();
				newslist.newsid = Integer.parseInt( newsid.get(position%newsid.size()));
				newslist.collection = collections.get(position%collections.size()).toString();
		        bundle.putSerializable("MSG_NewList", newslist);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		}
		return convertView;
	}
}
