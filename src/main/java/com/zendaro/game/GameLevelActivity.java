/*
 * Shows a grid of eight game levels for one game, each marked locked, in progress or finished from
 * answer counts stored per level in shared preferences for the current user. onCreate builds the
 * screen, then initview reads the user info, level info and game id from the launching intent,
 * loads the font, registers a receiver and attaches the adapter. An "update_button" broadcast
 * makes the adapter rebind, so counts saved while another screen was open show up here; the
 * receiver is unregistered in onDestroy. Tapping an unlocked level opens GameCompetitionActivity
 * with the same extras plus the level position and its count.
 */
package com.zendaro.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseActionBarActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**关卡
 */
public class GameLevelActivity extends BaseActionBarActivity {
	private String gameId="";
	@ViewInject(id=R.id.iv_introduce)ImageView iv_introduce;
	@ViewInject(id=R.id.gridView)GridView gridView;
	private LevelAdatpter levelAdapter;
	private UserGameInfo userGameInfo;
	private Typeface type;
	private UpdateBrocastReceiver brocastReceiver;
	private int levelNum;
	/**
	 * Supplies getTopiccount, the count a level must reach to be finished; getView reads it for
	 * every row, so the launching intent must carry a "gameLevelInfo" extra or binding a row
	 * throws NullPointerException.
	 */
	private GameLevelInfo levelInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	//全屏
		setContentView(R.layout.game_level_main);
		setReturnBtn();
		initview();
	}
	private void initview() {
		iv_introduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击，跳转到详细介绍页面
				Intent intent=new Intent();
				intent.setClass(GameLevelActivity.this, GameIntroduceActivty.class);
				startActivity(intent);
				
			}
		});
		// These extras are read before the adapter is attached because getView and its click
		// handlers use levelInfo, userGameInfo and gameId.
		userGameInfo=(UserGameInfo) getIntent().getSerializableExtra("info");
		levelInfo=(GameLevelInfo) getIntent().getSerializableExtra("gameLevelInfo");
		gameId=getIntent().getStringExtra("gameid");
		// Loaded once here and applied to both text views of every row on each bind.
		type=Typeface.createFromAsset(getAssets(), "HuaKang.ttf");
		UpdateBrocastReceiver();
		levelAdapter=new LevelAdatpter();
		gridView.setAdapter(levelAdapter);
	}
	
	/**
	 * Any broadcast matched by the filter below only asks the grid to rebind, which rereads every
	 * level's stored count.
	 */
	class UpdateBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			levelAdapter.notifyDataSetChanged();
		}
	}
	private void UpdateBrocastReceiver() {
		brocastReceiver=new UpdateBrocastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_button");
 		// The permission argument limits delivery to senders holding that permission, and the null
 		// handler runs onReceive on the main thread.
 		registerReceiver(brocastReceiver, intentFilter,"com.zendaro.main3guangxi.permissions.broadcast", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initview so the receiver does not outlive the activity.
		unregisterReceiver(brocastReceiver);
	}
	
	public class LevelAdatpter extends BaseAdapter{   
		@Override
		public int getCount() {
			// Fixed number of levels; positions 0 to 7 each read their own preference file.
			return 8;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(GameLevelActivity.this).inflate(R.layout.level_item, null);
				holder.img=(ImageView) convertView.findViewById(R.id.img);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_level=(TextView) convertView.findViewById(R.id.tv_level);
				holder.rl_main=(RelativeLayout) convertView.findViewById(R.id.rl_main);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_name.setTypeface(type);
			holder.tv_level.setTypeface(type);
			// Progress lives in a preference file named from "DOPROGRE", the position and
			// MyApplication.myUserID, under the position as text; for example position 2 with user
			// id u7 reads key "2" in file "DOPROGRE2u7".
			SharePrefSaver preferences=new SharePrefSaver(getApplicationContext(),"DOPROGRE"+position+MyApplication.myUserID);
			final int num=preferences.readInt(position+"");
			holder.tv_level.setText("（"+num+"/"+levelInfo.getTopiccount()+"）");
			// With topiccount 10: a count of 10 shows the check icon, 4 hides the icon, both on
			// the selected background; 0 shows the lock icon on the normal background.
			if(num>0){
				if(num==levelInfo.getTopiccount()){
					holder.img.setVisibility(View.VISIBLE);
					holder.img.setImageResource(R.drawable.level_check);
				}else{
					holder.img.setVisibility(View.INVISIBLE);
				}
				holder.rl_main.setBackgroundResource(R.drawable.level_bg_selected);
			}else{
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.level_lock);
				holder.rl_main.setBackgroundResource(R.drawable.level_bg_normal);
			}
			// The first level can always be opened; num is captured so the opened screen gets the
			// count read at bind time.
			if(position==0){
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							Intent intent=new Intent(GameLevelActivity.this, GameCompetitionActivity.class);
							intent.putExtra("info", userGameInfo);
							intent.putExtra("gameid", gameId);
							intent.putExtra("position", position);
							intent.putExtra("num", num);
							intent.putExtra("gameLevelInfo", getIntent().getSerializableExtra("gameLevelInfo"));
							startActivity(intent);
						
					}
				});
			}else{
				// 上一关全部完成才可进入
				int pre=new SharePrefSaver(getApplicationContext(),"DOPROGRE"+(position-1)+MyApplication.myUserID).readInt((position-1)+"");
				// A level unlocks only when the previous level's stored count equals topiccount,
				// so level 3 needs the file for position 2 to hold the full count.
				if(pre==levelInfo.getTopiccount()){
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
								Intent intent=new Intent(GameLevelActivity.this, GameCompetitionActivity.class);
								intent.putExtra("info", userGameInfo);
								intent.putExtra("gameid", gameId);
								intent.putExtra("position", position);
								intent.putExtra("num", num);
								intent.putExtra("gameLevelInfo", getIntent().getSerializableExtra("gameLevelInfo"));
								startActivity(intent);
						}
					});
				}else{
					// Clearing the listener matters because rows are recycled: a view last bound
					// to an unlocked level would otherwise stay clickable.
					convertView.setOnClickListener(null);
				}
			}	
			return convertView;
		}
		
		/**
		 * Caches the row's child views in the view tag so recycled rows skip findViewById.
		 */
		class ViewHolder{
			RelativeLayout rl_main;
			ImageView img;
			TextView tv_name,tv_level;
		}
	}
}
