/*
 * Lists the games fetched from the server and opens GameHome for the one tapped. onCreate sets the
 * layout and calls initview, which finds the list and starts getGameList; the asynchronous
 * callback parses the response into gameItemList, which the adapter reads for its count and its
 * rows. Until the request succeeds the list has no adapter and shows nothing.
 */
package com.zendaro.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameListActivity extends BaseActionBarActivity {
	ListView listview;
	/**
	 * Filled by the success callback and read directly by MyAdapter for size and row data.
	 */
	List<GameItem> gameItemList = new ArrayList<GameItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list_main);
		setReturnBtn();
		initview();
	}

	private void initview() {
		listview = (ListView) findViewById(R.id.listview);
		getGameList();
	}

	public void getGameList() {
		// Posts a fresh NewBaseAjaxParams with no fields added here.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.getGameList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Parses the "data" member of the response text into GameItem objects;
							// a null result leaves the list as it was, and any exception, such as
							// from a non-string response, is printed and no adapter is set.
							List<GameItem> list = JSONHandler
									.getBeanList((String) t, "data",
											GameItem.class);
							if (list != null) {
								gameItemList.addAll(list);
							}
							// The adapter is created after the items are added so its first
							// getCount sees the loaded size.
							listview.setAdapter(new MyAdapter());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Failure handling is left to MyAjaxCallBack; the list stays without an
						// adapter.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gameItemList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GameListActivity.this)
						.inflate(R.layout.img_item2, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// Each row shows the game name and loads its image from getImg_bg through ImgShow.
			holder.tv_name.setText(gameItemList.get(position).getGamename());
			ImgShow.display(holder.img, gameItemList.get(position)
					.getImg_bg());
			// A new listener is set on every bind, so a recycled row opens the game at its current
			// position rather than the one it last showed.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(GameListActivity.this, GameHome.class);
					// Appending "" passes the game id as a string extra, whatever type getGameid
					// returns.
					intent.putExtra("gameid", gameItemList.get(position).getGameid()+ "");
					intent.putExtra("gamebackground", gameItemList.get(position).getGamebackground());
					intent.putExtra("remark", gameItemList.get(position).getRemark());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tv_name;
		}
	}
}
