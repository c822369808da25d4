/*
 * Feeds a carousel-style AdapterView with news slides that look endless: getCount reports a huge
 * size and getView wraps each position back into the supplied lists with modulo. Each row shows a
 * title and an image. A tap opens NewsInfoAty with the slide's image URL, news id and a serialized
 * MSG_NewList. The five parallel lists are kept by reference and read both when a row is bound and
 * when it is tapped.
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
import com.zendaro.util.ImgShow;

import java.util.List;

/* 自定义的具有无限循环效果的适配器 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Its size drives the wrap-around for both title and image, so newtitle must hold at least as
	 * many entries as ids.
	 */
	private List<String> ids;
	private List<String> url;
	private List<String> newtitle;
	private List<String> collections;
	private List<String> newsid;
	AQuery aQuery;
	/**
	 * Reassigned on every getView call, so these always point at the views of the row bound most
	 * recently.
	 */
	private TextView newstitle;
	private ImageView imgView;

	public ImageAdapter(Context c, List<String> collections,List<String> ids, List<String> url,
			List<String> newtitle, List<String> newsid) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		this.collections = collections;
		this.ids = ids;
		this.url = url;
		this.newtitle = newtitle;
		this.newsid = newsid;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves every list null, so getView returns rows with no text, no image and no click handler.
	 */
	public ImageAdapter(Context c) {
		this.mContext = c;
		aQuery = new AQuery(mContext);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    @Override
	public int getCount() {
    	// A single slide gives a count of 1, so it is not repeated; a null, empty or longer list
    	// reports Integer.MAX_VALUE.
    	if(ids !=null && ids.size()==1) {
			return 1;
		}else {
		return Integer.MAX_VALUE;
		
    }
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
                 imgView = (ImageView)convertView.findViewById(R.id.imgView);
                 convertView.setTag(newstitle);
            } else {
            	newstitle = (TextView) convertView.getTag();
            	imgView = (ImageView)convertView.findViewById(R.id.imgView);
            }
		
		// Example: with 3 ids, position 7 binds entry 7 % 3 = 1, the second title and image.
		if(ids != null && ids.size() !=0) {
		newstitle.setText(newtitle.get(position%ids.size()).toString());
		ImgShow.display(imgView,ids.get(position%ids.size()));
        // Each list is wrapped by its own size inside the handler. A newsid entry that is not
        // numeric makes Integer.parseInt throw NumberFormatException before startActivity runs.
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
