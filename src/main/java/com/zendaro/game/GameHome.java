/*
 * Shows a game's home screen: it reads the game id from the launching intent, wires each tile to
 * open another game screen, and loads the player's game profile and a top-ranking list by POST
 * requests keyed on that id. The profile lands in the static userGameInfo, which fills the header
 * and is passed to the sign-in, level, and user screens on click. A broadcast receiver registered
 * during setup reloads the profile whenever an "update_userGameInfo" broadcast arrives, and
 * onDestroy unregisters it. The ranking list fills a ListView through an inner adapter.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameHome extends BaseActionBarActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout game_introduce;
	private RelativeLayout game_reward;
	private RelativeLayout game_signin;
	private RelativeLayout rl_user;
	private TextView tv_signin_dot;
	private ImageView game_ranking;
	private LinearLayout LevelUp;
	private LinearLayout challenge;

	private TextView tv_name;
	private ListView listview;
	private TextView text;
	private TextView tv_content;
	private ImageView ig_icon;

	private String gameid;
	public static UserGameInfo userGameInfo;
	private UpdateBrocastReceiver brocastReceiver;

	private ImageView iv_level;
	private ImageView iv_challenge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_home_main);

		initview();
	}

	/**
	 * 
	 * @Title: initview
	 * @Description: 初始化界面
	 */
	private void initview() {
		// The id comes from the launching intent and is sent as the "gameid" parameter in both
		// requests below and forwarded to every child screen, so a launch without it yields a null
		// id everywhere.
		gameid = getIntent().getStringExtra("gameid");
		rl_user = (RelativeLayout) findViewById(R.id.rl_user);
		tv_signin_dot = (TextView) findViewById(R.id.tv_signin_dot);
		tv_content = (TextView) findViewById(R.id.tv_content);

		text = (TextView) findViewById(R.id.text);
		ig_icon = (ImageView) findViewById(R.id.ig_icon);
		game_ranking = (ImageView) findViewById(R.id.game_ranking);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		iv_challenge = (ImageView) findViewById(R.id.iv_challenge);

		tv_name = (TextView) findViewById(R.id.tv_name);
		listview = (ListView) findViewById(R.id.listview);
		LevelUp = (LinearLayout) findViewById(R.id.LevelUp);
		challenge = (LinearLayout) findViewById(R.id.challenge);
		game_introduce = (RelativeLayout) findViewById(R.id.game_introduce);
		game_reward = (RelativeLayout) findViewById(R.id.game_reward);
		game_signin = (RelativeLayout) findViewById(R.id.game_signin);

		game_introduce.setOnClickListener(this);
		game_reward.setOnClickListener(this);
		game_signin.setOnClickListener(this);
		game_ranking.setOnClickListener(this);
		challenge.setOnClickListener(this);
		LevelUp.setOnClickListener(this);
		rl_user.setOnClickListener(this);

		// Each call loads the font from assets again; the adapter does the same for every row it
		// binds.
		text.setTypeface(Typeface.createFromAsset(getAssets(), "HuaKang.ttf"));
		tv_name.setTypeface(Typeface.createFromAsset(getAssets(),
				"HuaKang.ttf"));
		// The static profile is cleared on each setup so that a profile left over from an earlier
		// screen is not shown or passed on before this screen's request answers; until then, child
		// screens receive null as "info".
		userGameInfo = null;
		UpdateBrocastReceiver();
		getPersonInfo();
		getPersonalRankingList();

	}

	/**
	 * 
	 * @Title: UpdateBrocastReceiver
	 * @Description: 注册用户游戏信息更新广播
	 */
	private void UpdateBrocastReceiver() {
		// Only senders holding the named permission can deliver the broadcast, and with a null
		// scheduler onReceive runs on the main thread, so it can call getPersonInfo and touch
		// views directly.
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter uIntentFilter = new IntentFilter();
		uIntentFilter.addAction("update_userGameInfo");
		this.registerReceiver(
				brocastReceiver,
				uIntentFilter,
				"com.zendaro.main3guangxi.permissions.broadcast",
				null);
	}

	/**
	 * Reacts to "update_userGameInfo" by fetching the profile again, so the header and sign-in dot
	 * refresh after another screen changes the player's data.
	 */
	class UpdateBrocastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getPersonInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initview; the receiver holds a reference to this
		// activity.
		unregisterReceiver(brocastReceiver);
	}

	@Override
	public void onClick(View v) {
		// Each case sets the target screen and its extras on this one intent, and ids not listed
		// do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.game_introduce:// 介绍
			intent.setClass(this, GameIntroduceActivty.class);
			// The text extras are not read here; they are taken from this screen's own launching
			// intent and forwarded under new keys.
			intent.putExtra("backdropText",
					getIntent().getSerializableExtra("gamebackground"));
			intent.putExtra("introduceText",
					getIntent().getSerializableExtra("remark"));
			startActivity(intent);
			break;
		case R.id.game_ranking:// 排行
			intent.setClass(this, GameRankingActivty.class);
			intent.putExtra("gameid", gameid);
			startActivity(intent);
			break;
		// The reward tile and the sign-in tile open the same screen with the same extras.
		case R.id.game_reward:// 礼品
			intent.setClass(this, GameSigninActivty.class);
			intent.putExtra("info", userGameInfo);
			intent.putExtra("gameid", gameid);
			startActivity(intent);

			break;
		case R.id.game_signin:// sign
			intent.setClass(this, GameSigninActivty.class);
			intent.putExtra("info", userGameInfo);
			intent.putExtra("gameid", gameid);
			startActivity(intent);
			break;
		case R.id.LevelUp:
			intent.setClass(this, GameAwaitingActivty.class);
			intent.putExtra("gameid", gameid);
			intent.putExtra("info", userGameInfo);
			startActivity(intent);
			break;
		case R.id.challenge:
			intent.setClass(this, GameChallengeSelectActivity.class);
			intent.putExtra("gameid", gameid);
			startActivity(intent);
			break;
		case R.id.rl_user:
			intent.setClass(this, GameUserInfoActivity.class);
			intent.putExtra("gameid", gameid);
			intent.putExtra("info", userGameInfo);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 
	 * @Title: getGameList
	 * @Description: 所有游戏
	 */
	public void getGameList()
	{
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();
		new FinalHttps().post(HttpInterface.getGameList.address,
				newBaseAjaxParams, new MyAjaxCallBack<Object>(this)
				{
					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);
						try
						{
							// The parsed list is held in a local and not passed on, and a parse
							// error is only printed.
							List<GameItem> itemList = JSONHandler.getBeanList(
									(String) t, "data", GameItem.class);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 
	 * @Title: getPersonInfo
	 * @Description: 个人信息
	 */
	public void getPersonInfo() {
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();
		newBaseAjaxParams.put("gameid", gameid);
		new FinalHttps().post(HttpInterface.getPersonInfo.address,
				newBaseAjaxParams, new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// The bean is read from the response's "data" field; a null bean leads
							// to the branch that falls back to the logged-in account's details.
							userGameInfo = JSONHandler.getBean((String) t,
									"data", UserGameInfo.class);
							if (userGameInfo != null) {
								init(userGameInfo);
							} else {
								// With no game profile, the header shows the account's head image
								// and account name held in MyApplication.myInfo instead.
								ImgShow.display(ig_icon, MyApplication.myInfo
										.getHeadUrl(),R.drawable.note_head_small);
								tv_name.setText(MyApplication.myInfo.userAcount);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 
	 * @Title: init
	 * @Description: 初始化个人信息
	 * @param userGameInfo
	 */
	protected void init(UserGameInfo userGameInfo) {
		// Fills the header from a loaded profile; the placeholder drawable is shown when the icon
		// path gives no image.
		ImgShow.display(ig_icon, userGameInfo.getIocpath(),R.drawable.note_head_small);
		tv_name.setText(userGameInfo.getUseralias());
		tv_content.setText(userGameInfo.getIntegral());
		// Comparing from the literal means a null issign also shows the dot: only the value "1"
		// hides it, and any other value, such as "0", shows it.
		if ("1".equals(userGameInfo.issign)) {
			tv_signin_dot.setVisibility(View.GONE);
		} else {
			tv_signin_dot.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Backing data for MyAdapter; responses are appended, so each successful ranking request adds
	 * its entries after any already there.
	 */
	private List<UserGameInfo> userGameInfoList = new ArrayList<UserGameInfo>();

	/**
	 * 
	 * @Title: getPersonalRankingList
	 * @Description: 排名前十
	 */
	public void getPersonalRankingList() {
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();
		newBaseAjaxParams.put("gameid", gameid);
		new FinalHttps().post(HttpInterface.getPersonalRankingList.address,
				newBaseAjaxParams, new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							List<UserGameInfo> list = JSONHandler.getBeanList(
									(String) t, "data", UserGameInfo.class);
							// A null list adds nothing, but the adapter is still set, so the
							// ListView shows whatever the backing list already holds (empty on
							// first load).
							if (list != null)
								userGameInfoList.addAll(list);
							// A new adapter is made on each response rather than notifying the old
							// one; it reads userGameInfoList directly.
							listview.setAdapter(new MyAdapter());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Only this request shows a toast on failure; the profile request relies
						// on the base callback alone.
						showToast("请求失败，请检查连接");
					}
				});
	}

	/**
	 * Binds each ranking entry to a row with its rank number and icon; getItem and getItemId are
	 * not used by the click handler, which reads userGameInfoList by position.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return userGameInfoList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Rows are inflated without a parent, and the holder is stored as the tag so
				// recycled rows skip the findViewById lookups.
				convertView = LayoutInflater.from(GameHome.this).inflate(
						R.layout.img_item, null);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
				viewHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The rank is the zero-based position plus one, so the first entry shows "1" and the
			// tenth shows "10".
			viewHolder.tv_number.setText("" + (position + 1));
			viewHolder.tv_number.setTypeface(Typeface.createFromAsset(
					getAssets(), "HuaKang.ttf"));
			// A recycled row gets its image and click listener replaced here, so it never keeps
			// the previous entry's data.
			ImgShow.display(viewHolder.img, userGameInfoList.get(position)
					.getIocpath());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(GameHome.this, RankingDetailsActivty.class);
					// The entry is cast to Serializable to pick the putExtra overload that carries
					// an object; the detail screen receives the entry at the clicked position.
					intent.putExtra("info", (Serializable) userGameInfoList
							.get(position));
					intent.putExtra("gameid", gameid);
					// The detail screen is opened with a mode value of 4 as well as the entry and
					// game id.
					intent.putExtra("mode", 4);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tv_number;
		}
	}
}
