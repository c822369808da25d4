/*
 * Shows a game's ranking screen with three lists: organisations ranked by average score,
 * individual players, and the players of one organisation. Each list is backed by its own field
 * and by its own adapter, and one network request fills each. initview starts all three requests
 * after binding views and setting empty adapters; each success callback appends its results and
 * sets a fresh adapter on its list. Tapping a row or one of the three header images opens
 * RankingDetailsActivty, passing a "mode" number that tells it which kind of entry it received,
 * plus the "gameid" extra from this screen's intent.
 */
package com.zendaro.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.zendaro.util.view.BaseActionBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 游戏 排名列表
 */
public class GameRankingActivty extends BaseActionBarActivity implements
		OnClickListener {

	/**
	 * Individual player rows, read by myAdatpter2 and appended to by getPersonalRankingList.
	 */
	private List<UserGameInfo> userGameInfoList = new ArrayList<UserGameInfo>();
	/**
	 * Organisation rows, read by myAdatpter1 and appended to by getOrganRankingList.
	 */
	private List<Organ> organList = new ArrayList<Organ>();
	/**
	 * Rows for players of one organisation, read by myAdatpter3 and appended to by
	 * getPersonalRankingListForOrgan.
	 */
	private List<UserGameInfo> userOrganInfoList = new ArrayList<UserGameInfo>();
	@ViewInject(id = R.id.ed_search)
	EditText ed_search;
	@ViewInject(id = R.id.iv_search)
	ImageView iv_search;

	/**
	 * Font loaded from assets and applied to the three heading texts.
	 */
	private Typeface type;
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	@ViewInject(id = R.id.text3)
	TextView text3;
	@ViewInject(id = R.id.game_introduce)
	// 游戏介绍
	RelativeLayout game_introduce;
	/**
	 * These list views and images are looked up by hand in initview rather than injected.
	 */
	private ListView listView3;
	private ListView listView2;
	private ListView listView1;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private TextView textView3;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The full-screen window flag is set before setContentView so the layout is inflated into
		// a window without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_ranking_main);
		setReturnBtn();
		initview();
	}

	// 控件初始化
	private void initview() {
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView3 = (ListView) findViewById(R.id.listView3);
		textView3 = (TextView) findViewById(R.id.textView3);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		// All three header images go to the activity's own onClick, which tells them apart by view
		// id.
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		// The adapters start over empty lists, so each list shows nothing until its request
		// succeeds and a new adapter is set.
		listView1.setAdapter(new myAdatpter1());
		listView2.setAdapter(new myAdatpter2());
		listView3.setAdapter(new myAdatpter3());
		game_introduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(GameRankingActivty.this,
						GameIntroduceActivty.class);
				// The game id from this screen's intent is handed on so the introduction screen
				// shows the same game.
				i.putExtra("gameid", getIntent().getStringExtra("gameid"));
				startActivity(i);
			}
		});

		// 设置华康字体
		type = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");
		// Typeface.createFromAsset throws if the font asset cannot be found, which would stop
		// initview here before any request is sent.
		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);
		// 获取个人列表
		getPersonalRankingList();
		// 获取机构排名
		getOrganRankingList();
		// The three requests are sent one after another, but their callbacks may return in any
		// order; each touches only its own list and list view, so the order does not matter.
		getPersonalRankingListForOrgan();

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Each header image sends its own mode (1, 2 or 3) with no "info" extra, unlike the row
		// taps, which send modes 4 to 6 together with the tapped entry.
		switch (v.getId()) {
		case R.id.img1:
			i.setClass(this, RankingDetailsActivty.class);
			i.putExtra("mode", 1);
			i.putExtra("gameid", getIntent().getSerializableExtra("gameid"));
			startActivity(i);
			break;
		case R.id.img2:
			i.setClass(this, RankingDetailsActivty.class);
			i.putExtra("mode", 2);
			i.putExtra("gameid", getIntent().getSerializableExtra("gameid"));
			startActivity(i);
			break;
		case R.id.img3:
			i.setClass(this, RankingDetailsActivty.class);
			i.putExtra("mode", 3);
			i.putExtra("gameid", getIntent().getSerializableExtra("gameid"));
			startActivity(i);
			break;
		}
	}

	/**
	 * Adapter for the organisation ranking in listView1; each row shows an organisation name and
	 * its average score.
	 */
	public class myAdatpter1 extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows organList directly, so rows appear once a fetch has added to it
			// and a new adapter is set.
			return organList.size();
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
			ViewHolder holder;
			// Row views are reused: a new row is inflated only when none is recycled, and its
			// child views are cached in a ViewHolder stored as the tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GameRankingActivty.this)
						.inflate(R.layout.rank_item, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The top three places show a medal-style background with no text; from place four on,
			// the badge is cleared and the number is shown, e.g. position 3 shows "4". Both
			// branches set text and background because a recycled row may still carry the other
			// state.
			if (position == 0) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number
						.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText("" + (position + 1));// 排名
			}

			// The empty-string prefix turns a null name into the text "null" instead of failing.
			holder.tv_name.setText("" + organList.get(position).getStname());
			holder.tv_content.setText("人均积分 ("
					+ organList.get(position).getAverage() + "分)");

			// Rows alternate colour: positions 0, 2, 4 give odd (position + 1) and stay
			// transparent, while position 1 gives 2 % 2 == 0 and gets the brown fill.
			if ((position + 1) % 2 == 1) {
				// 设置列表项的背景为透明色
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else

			{
				// 设置列表项的背景颜色
				holder.layout
						.setBackgroundColor(Color.parseColor("#A55829"));
			}

			// A new listener is set on every bind so that a recycled row opens the entry for its
			// current position, not the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(GameRankingActivty.this,
							RankingDetailsActivty.class);
					// Mode 5 sends the tapped organisation itself as the "info" extra; the cast
					// requires Organ to be Serializable at run time.
					i.putExtra("info", (Serializable) organList.get(position));
					i.putExtra("gameid",
							getIntent().getStringExtra("gameid"));
					i.putExtra("mode", 5);
					startActivity(i);
				}
			});
			return convertView;
		}

		/**
		 * Only the player adapters fill iv_icon; in this adapter it stays null and is never used.
		 */
		class ViewHolder {
			LinearLayout layout;
			TextView tv_number, tv_name, tv_content;
			ImageView iv_icon;
		}
	}

	/**
	 * Adapter for individual players in listView2; each row shows the player's alias, organisation
	 * name and avatar.
	 */
	public class myAdatpter2 extends BaseAdapter {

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
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GameRankingActivty.this)
						.inflate(R.layout.rank_item, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number
						.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText("" + (position + 1));// 排名
			}

			holder.tv_name.setText(""
					+ userGameInfoList.get(position).getUseralias());
			holder.tv_content.setText(""
					+ userGameInfoList.get(position).getOrganname());
			// The icon is made visible on every bind, then ImgShow loads the player's image path
			// into it.
			holder.iv_icon.setVisibility(View.VISIBLE);
			ImgShow.display(holder.iv_icon, userGameInfoList.get(position)
					.getIocpath());
			if ((position + 1) % 2 == 1) {
				// 设置列表项的背景为透明色
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else

			{
				// 设置列表项的背景颜色
				holder.layout
						.setBackgroundColor(Color.parseColor("#A55829"));
			}

			// Mode 4 sends the tapped player as "info", with the game id read from the intent as a
			// serializable extra.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(GameRankingActivty.this,
							RankingDetailsActivty.class);
					i.putExtra("info", (Serializable) userGameInfoList
							.get(position));
					i.putExtra("mode", 4);
					i.putExtra("gameid", getIntent().getSerializableExtra("gameid"));
					startActivity(i);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView tv_number, tv_name, tv_content;
			ImageView iv_icon;
		}
	}

	/**
	 * Adapter for players within one organisation in listView3; unlike myAdatpter2, the second
	 * line shows the player's score instead of the organisation.
	 */
	public class myAdatpter3 extends BaseAdapter {

		@Override
		public int getCount() {
			return userOrganInfoList.size();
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
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GameRankingActivty.this)
						.inflate(R.layout.rank_item, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number.setText("");
				holder.tv_number.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number
						.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText("" + (position + 1));// 排名
			}

			holder.tv_name.setText(""
					+ userOrganInfoList.get(position).getUseralias());
			// Score text comes straight from getIntegral with no unit or label added.
			holder.tv_content.setText(""
					+ userOrganInfoList.get(position).getIntegral());
			holder.iv_icon.setVisibility(View.VISIBLE);
			ImgShow.display(holder.iv_icon, userOrganInfoList.get(position)
					.getIocpath());
			if ((position + 1) % 2 == 1) {
				// 设置列表项的背景为透明色
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else

			{
				// 设置列表项的背景颜色
				holder.layout.setBackgroundColor(Color.parseColor("#A55829"));
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(GameRankingActivty.this,
							RankingDetailsActivty.class);
					i.putExtra("info", (Serializable) userOrganInfoList
							.get(position));
					// Mode 6 marks an entry from the organisation-member list, so the detail
					// screen can tell it apart from mode 4 even though both carry a UserGameInfo.
					i.putExtra("mode", 6);
					i.putExtra("gameid", getIntent().getSerializableExtra("gameid"));
					startActivity(i);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView tv_number, tv_name, tv_content;
			ImageView iv_icon;
		}
	}

	/**
	 * 获取个人排名列表
	 */
	public void getPersonalRankingList() {
		// Posts the game id and fills userGameInfoList from the "data" array of the reply.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", getIntent().getStringExtra("gameid"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getPersonalRankingList.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The reply is cast to String; a failed cast or parse is only printed, and
						// the list keeps what it already held.
						try {
							List<UserGameInfo> usergameinfolist = JSONHandler
									.getBeanList((String) t, "data",
											UserGameInfo.class);
							if (null != usergameinfolist) {
								// Results are appended, not swapped in, so calling this method
								// again would repeat every row.
								userGameInfoList.addAll(usergameinfolist);
							}
							// A fresh adapter is set so listView2 rebuilds from the now larger
							// list.
							listView2.setAdapter(new myAdatpter2());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Network or server failures only show a toast; the list stays empty.
						super.onFailure(t, errorNo, strMsg);
						GameRankingActivty.this.showToast("请求失败，请检查连接");
					}
				});
	}

	
	/**
	 * 获取机构排名列表
	 */
	public void getOrganRankingList() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Same request shape as the personal list: just the game id, sent to the organisation
		// ranking address.
		params.put("gameid", getIntent().getStringExtra("gameid"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getOrganRankingList.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Each element of the "data" array becomes an Organ, the type that
							// myAdatpter1 reads name and average from.
							List<Organ> organs = JSONHandler.getBeanList(
									(String) t, "data", Organ.class);
							if (null != organs) {
								organList.addAll(organs);
							}
							listView1.setAdapter(new myAdatpter1());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						GameRankingActivty.this.showToast("请求失败，请检查连接");
					}
				});
	}


	/**
	 * 机构人员列表
	 */
	public void getPersonalRankingListForOrgan() {
		// Asks for the players of the current user's organisation in this game.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", getIntent().getStringExtra("gameid"));
		// The organisation id is added only when GameHome.userGameInfo has been set; otherwise the
		// request carries the game id alone.
		if (null != GameHome.userGameInfo)
			params.put("organid", GameHome.userGameInfo.organid);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getPersonalRankingListForOrgan.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							List<UserGameInfo> usergameinfolist = JSONHandler
									.getBeanList((String) t, "data",
											UserGameInfo.class);
							// Non-null results are appended to userOrganInfoList, so the third
							// list shows them once its adapter is replaced below.
							if (null != usergameinfolist) {
								userOrganInfoList.addAll(usergameinfolist);
							}
							// Like the other two callbacks, this one runs the parse and adapter
							// swap inside the try, so a bad reply leaves listView3 on its old
							// adapter.
							listView3.setAdapter(new myAdatpter3());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						GameRankingActivty.this.showToast("请求失败，请检查连接");
					}
				});
	}
}
