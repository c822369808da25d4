/*
 * Shows one game's ranking screen as one of three paged lists, chosen by the "mode" intent extra:
 * organizations (modes 1 and 5), all individuals (2 and 4), or individuals within an organization
 * (3 and 6). Each list has its own page counter, backing list and adapter. Each fetch method posts
 * gameid and page, appends the parsed rows, then either attaches the adapter (first page) or
 * notifies it (later pages), and shows or hides the load-more footer based on a page size of 10.
 * The PullListView's get-more callback advances the matching counter and refetches. The header
 * text views show one entry: the top row in modes 1–3, the "info" extra in modes 4–6, and the
 * tapped row after a click.
 */
package com.zendaro.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zendaro.util.view.PullListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 布局名字：ranking_details_main.xml
 * 布局作用：排行榜详情
 */
public class RankingDetailsActivty extends BaseActionBarActivity {

	/**
	 * One list view serves all modes; only the adapter matching the mode is ever attached to it.
	 */
	private PullListView puListView;
	/**
	 * Header fields for an organization, or for the top person in modes 2 and 3; tv5 is also
	 * cleared by every personal detail display.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5;// 分别为名称 人均积分 排名名次 总积分 人数
	/**
	 * Personal detail fields inside ll2, filled in modes 4 and 6 and by row taps in the two
	 * personal adapters.
	 */
	private TextView tv12, tv22, tv32, tv42;
	
	
	/**
	 * Adapters read the list fields below directly, so appending to a list and then calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private MyAdatpter1 myAdatpter1;// 组织机构
	private MyAdatpter2 myAdatpter2;// 个人(总排行)
	private MyAdatpter3 myAdatpter3;// 个人_组织(内排行)
	/**
	 * These lists only grow: every successful page is appended and nothing clears them, so a row's
	 * index across all pages is what the adapters show as its rank (index + 1).
	 */
	private List<UserGameInfo> userGameInfoList = new ArrayList<UserGameInfo>();// 个人集合
	private List<Organ> organList = new ArrayList<Organ>();// 组织结构集合
	private List<UserGameInfo> userOrganInfoList = new ArrayList<UserGameInfo>();// 组织内的个人集合
	private ImageView iv_icon;
	private TextView tv_win, tv_lose, tv_odds,tv_title;
	/**
	 * Read once in initview and sent as "gameid" with every ranking request.
	 */
	private String gameid;
	private LinearLayout ll1, ll2;
	/**
	 * Set from the "info" extra in modes 4 and 6; userGameInfo is null in the other modes.
	 */
	private UserGameInfo userGameInfo;
	/**
	 * Set from the "info" extra in mode 5 only.
	 */
	private Organ organ;
	
	
	//玩法介绍
	@ViewInject(id =R.id.game_introduce)
	RelativeLayout game_introduce;
	
	/**
	 * The content view is set before initview runs, so its findViewById lookups can find the
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ranking_details_main);
		setReturnBtn();
		initview();
	}

	/**
	 * One-based page numbers, one per list. Load-more increments a counter before requesting, and
	 * onFailure decrements it so the same page is asked for again: page2 goes 1 → 2, the request
	 * fails, and page2 is back to 1.
	 */
	private int page1 = 1, page2 = 1, page3 = 1;
	
	private void initview() {
		gameid = getIntent().getStringExtra("gameid");
		puListView = (PullListView) findViewById(R.id.puListView);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);

		tv12 = (TextView) findViewById(R.id.tv12);
		tv22 = (TextView) findViewById(R.id.tv22);
		tv32 = (TextView) findViewById(R.id.tv32);
		tv42 = (TextView) findViewById(R.id.tv42);

		tv_win = (TextView) findViewById(R.id.tv_win);
		tv_lose = (TextView) findViewById(R.id.tv_lose);
		tv_odds = (TextView) findViewById(R.id.tv_odds);
		tv_title = (TextView) findViewById(R.id.tv_title);

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
        
		// Each adapter is created once and reused for every page of its list.
		myAdatpter1 = new MyAdatpter1();
		myAdatpter2 = new MyAdatpter2();
		myAdatpter3 = new MyAdatpter3();
		
		//玩法介绍
		game_introduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(RankingDetailsActivty.this, GameIntroduceActivty.class);
				intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
				RankingDetailsActivty.this.startActivity(intent);
			}
		});
		// Load-more maps each mode pair to its list. A missing mode (0) or any other value matches
		// no branch, so nothing is fetched and no counter changes.
		puListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				if(getIntent().getIntExtra("mode", 0) == 1 || getIntent().getIntExtra("mode", 0) == 5){//单位排行(1)--单位排名(5) 
					page1++;
					getOrganRankingList();
				}else if(getIntent().getIntExtra("mode", 0) == 2 || getIntent().getIntExtra("mode", 0) == 4){//个人排行（总）(2)--个人排名(总排行)
					page2++;
					getPersonalRankingList();
				}else if(getIntent().getIntExtra("mode", 0) == 3 || getIntent().getIntExtra("mode", 0) == 6){//个人（组织内）(3)--组织内个人排行(6)
					page3++;
					getPersonalRankingListForOrgan();
				}
			}
		});
		tv_title.setTypeface(Typeface.createFromAsset(this.getAssets(), "HuaKang.ttf"));
		// Fetches are asynchronous, so in modes 4–6 the header code after each call runs before
		// the response arrives. Each success handler fills the header only in modes 1–3, so it
		// does not overwrite the "info" details shown here.
		switch (getIntent().getIntExtra("mode", 0)) {
		case 1:
			getOrganRankingList();//组织排行
			break;
		case 2:
			getPersonalRankingList();//个人（总排行）
			break;
		case 3:
			getPersonalRankingListForOrgan();//个人（组织内）
			break;
		// 点进排行榜详情
		case 4:// 个人
			// Loads the all-individuals list; the header is taken from the "info" extra, not from
			// the list's first row.
			getPersonalRankingList();
			userGameInfo = (UserGameInfo) getIntent().getSerializableExtra(
					"info");
			tv_title.setText("个人排行榜");
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			// If no "info" extra was passed, the personal header keeps the layout's defaults.
			if(userGameInfo!=null){
				ImgShow.display(iv_icon, userGameInfo.getIocpath());
				tv12.setText(userGameInfo.getUseralias());
				tv22.setText("(所属单位)："+userGameInfo.getOrganname());
				tv32.setText("排名名次："+userGameInfo.getNum());
				tv42.setText("积分："+userGameInfo.getIntegral());
				tv5.setText("");
			}
			break;
		// Loads the organization list; the header shows the organization passed in "info".
		case 5:// 单位
			tv_title.setText("单位排行榜");
			getOrganRankingList();
			organ = (Organ) getIntent().getSerializableExtra("info");
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			if(organ!=null){
				// Organizations have no icon path in the code here, so an empty path is passed.
				ImgShow.display(iv_icon, "");
				tv1.setText(organ.getStname());
				tv2.setText("(人均积分)："+organ.getAverage());
				tv3.setText("排名名次："+organ.getNum());
				tv4.setText("单位总积分："+organ.getIntegral());
				tv5.setText("单位参与人数："+organ.getPcount());
			}
			break;
		// Loads the within-organization list; the header shows the person passed in "info".
		case 6:// 个人_组织
			tv_title.setText("单位内排行榜");
			getPersonalRankingListForOrgan();

			userGameInfo = (UserGameInfo) getIntent().getSerializableExtra(
					"info");
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			if(userGameInfo!=null){
				ImgShow.display(iv_icon, userGameInfo.getIocpath());
				tv12.setText(userGameInfo.getUseralias());
				// Concatenating a null name would show the word "null", so the label is shown
				// alone instead.
				if(userGameInfo.getOrganname() == null){
					tv22.setText("(所属单位)：");
				}else{
					tv22.setText("(所属单位)："+userGameInfo.getOrganname());
				}
				tv32.setText("排名名次："+userGameInfo.getNum());
				tv42.setText("积分："+userGameInfo.getIntegral());
				tv5.setText("");
			}
			break;
		// Unknown modes load nothing and leave the screen as inflated.
		default:
			break;
		}
	}

	/**
	 * Fetches one page of the all-individuals ranking, using page2 as the page number.
	 */
	public void getPersonalRankingList() {// 个人排行
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", gameid);// 游戏编号
		// 业务参数
		params.put("page", page2 + "");// int 页码
		new FinalHttps().post(
				HttpInterface.getPersonalRankingList.address,
				params, new MyAjaxCallBack<Object>(RankingDetailsActivty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Parses the response's "data" array into beans; a null result adds no
							// rows but still refreshes the adapter below.
							List<UserGameInfo> list = JSONHandler.getBeanList((String) t, "data", UserGameInfo.class);
							if (list != null) {
								userGameInfoList.addAll(list);
							}
							// In mode 2 the header always shows the first row of the whole list
							// (the top rank), and it is rewritten after every page, including
							// later ones.
							if (userGameInfoList.size() > 0 && getIntent().getIntExtra("mode", 0)==2) {
								ImgShow.display(iv_icon, userGameInfoList.get(0).getIocpath());
								tv1.setText(userGameInfoList.get(0).getUseralias());
								tv2.setText("(所属单位)：："+ userGameInfoList.get(0).getOrganname());
								tv3.setText("排名名次："+ userGameInfoList.get(0).getNum());
								tv4.setText("积分："+ userGameInfoList.get(0).getIntegral());
								tv5.setText("");
							}
							// The first page attaches the adapter; later pages only notify it, so
							// the list keeps its scroll position.
							if (page2 == 1) {
								puListView.setAdapter(myAdatpter2);
							}else {
								myAdatpter2.notifyDataSetChanged();
							}
							// A page with fewer than 10 rows is taken as the last page: 7 rows
							// hides the footer, 10 shows it. A null list leaves the footer as it
							// was.
							if(list!=null){
								if (list.size() < 10) {
									puListView.hideFooterView();
								}else {
									puListView.unHideFooterView();
								}
							}
							// Called on every path, including the catch and onFailure, so the
							// list's loading state always ends.
							puListView.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
							puListView.onGetMoreComplete();
							showToast("请求失败，请检查连接");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						puListView.onGetMoreComplete();
						// Rolls back the increment done by load-more so the next attempt requests
						// the same page.
						page2--;
						showToast("请求失败，请检查连接");
					}

				});

	}

	/**
	 * Same flow as the personal list, but uses page1, organList and myAdatpter1. The header is
	 * filled only in mode 1.
	 */
	public void getOrganRankingList() {// 组织排行
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", gameid);// 游戏编号
		// 业务参数
		params.put("page", page1 + "");// int 页码
		new FinalHttps().post(
				HttpInterface.getOrganRankingList.address, params,
				new MyAjaxCallBack<Object>(RankingDetailsActivty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							List<Organ> list = JSONHandler.getBeanList((String) t, "data", Organ.class);
							if (list != null) {
								organList.addAll(list);
							}
							if (organList.size() > 0 && getIntent().getIntExtra("mode", 0)==1) {
								ImgShow.display(iv_icon, "");
								tv1.setText(organList.get(0).getStname());
								tv2.setText("(人均积分)："+ organList.get(0).getAverage());
								tv3.setText("排名名次："+ organList.get(0).getNum());
								tv4.setText("单位总积分："+ organList.get(0).getIntegral());
								tv5.setText("单位参与人数："+ organList.get(0).getPcount());
							}
							if (page1 == 1) {
								puListView.setAdapter(myAdatpter1);
							}else {
								myAdatpter1.notifyDataSetChanged();
							}
							if(list!=null){
								if (list.size() < 10) {
									puListView.hideFooterView();
								}else {
									puListView.unHideFooterView();
								}
							}
							puListView.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
							puListView.onGetMoreComplete();
							showToast("请求失败，请检查连接");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						puListView.onGetMoreComplete();
						page1--;
						showToast("请求失败，请检查连接");
					}

				});

	}

	/**
	 * Same flow, but uses page3, userOrganInfoList and myAdatpter3. The header is filled only in
	 * mode 3, with its own layout.
	 */
	public void getPersonalRankingListForOrgan() {// 组织内个人排行
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", gameid);// 游戏编号
		// 业务参数
		params.put("page", page3 + "");// int 页码
		new FinalHttps().post(
				HttpInterface.getPersonalRankingListForOrgan.address, params,
				new MyAjaxCallBack<Object>(RankingDetailsActivty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							List<UserGameInfo> list = JSONHandler.getBeanList((String) t, "data", UserGameInfo.class);
							if (list != null) {
								userOrganInfoList.addAll(list);
							}
							if (userOrganInfoList.size() > 0 && getIntent().getIntExtra("mode", 0)==3) {
								ImgShow.display(iv_icon, userOrganInfoList.get(0).getIocpath());
								tv1.setText(userOrganInfoList.get(0).getUseralias());
								// This header layout shifts fields up: tv2 shows the rank, tv3
								// shows the score in a fixed color, and tv4 and tv5 are emptied.
								tv2.setText("排名名次："+ userOrganInfoList.get(0).getNum());
								tv3.setText("积分："+ userOrganInfoList.get(0).getIntegral());
								tv3.setTextColor(Color.parseColor("#787D81"));
								tv4.setText("");
								tv5.setText("");
							}
							if (page3 == 1) {
								puListView.setAdapter(myAdatpter3);
							}else {
								myAdatpter3.notifyDataSetChanged();
							}
							if(list!=null){
								if (list.size() < 10) {
									puListView.hideFooterView();
								}else {
									puListView.unHideFooterView();
								}
							}
							puListView.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
							puListView.onGetMoreComplete();
							showToast("请求失败，请检查连接");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						puListView.onGetMoreComplete();
						page3--;
						showToast("请求失败，请检查连接");
					}

				});

	}

	// 组织
	public class MyAdatpter1 extends BaseAdapter {
		/**
		 * Row count tracks organList, which grows as each page is appended.
		 */
		@Override
		public int getCount() {
			return organList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row once and caches its children in the tag; recycled rows reuse the
			// holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RankingDetailsActivty.this)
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
			// Recycled rows may carry a number from an earlier row. The text is cleared first, and
			// every branch sets a background. The top three positions get badge drawables; later
			// positions get a transparent background and a one-based number, so position 5 shows
			// "6".
			holder.tv_number.setText("");
			if (position == 0) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText((position + 1) + "");
			}
			holder.tv_name.setText(organList.get(position).getStname() + "");
			holder.tv_content.setText("人均积分("
					+ organList.get(position).getAverage() + ")");
			// Alternates row backgrounds: positions 0, 2, 4… are transparent and 1, 3, 5… use a
			// fixed color. Both branches set a background, so recycled rows don't keep the wrong
			// one.
			if ((position + 1) % 2 == 1) {
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#A55829"));
			}
			// A new listener is set on every bind and captures this position. A tap copies that
			// organization's fields into the tv1–tv5 header.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (organList.size() > 0) {
						ImgShow.display(iv_icon, "");
						tv1.setText(organList.get(position).getStname());
						tv2.setText("(人均积分)："+ organList.get(position).getAverage());
						tv3.setText("排名名次："+ organList.get(position).getNum());
						tv4.setText("单位总积分："+ organList.get(position).getIntegral());
						tv5.setText("单位参与人数："+ organList.get(position).getPcount());
					}
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_content, tv_number;
			LinearLayout layout;
			ImageView iv_icon;
		}
	}

	// 个人总排行
	public class MyAdatpter2 extends BaseAdapter {
		/**
		 * Row count tracks userGameInfoList; rows show alias, icon and organization name.
		 */
		@Override
		public int getCount() {
			return userGameInfoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RankingDetailsActivty.this)
						.inflate(R.layout.rank_item, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);// 单位名称
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);// 人名
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_number.setText("");
			if (position == 0) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText((position + 1) + "");
			}

			holder.tv_name.setText(userGameInfoList.get(position)
					.getUseralias()
					+ "");// 人名
			// The icon is made visible on every bind and loaded from the row's icon path.
			holder.iv_icon.setVisibility(View.VISIBLE);
			ImgShow.display(holder.iv_icon, userGameInfoList.get(position).getIocpath());
			holder.tv_content.setText(userGameInfoList.get(position)
					.getOrganname()
					+ "");// 单位
			if ((position + 1) % 2 == 1) {
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#A55829"));
			}
			// A tap writes the person into the ll2 detail fields and clears tv5.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (userGameInfoList.size() > 0) {
						ImgShow.display(iv_icon, userGameInfoList.get(position).getIocpath());
						tv12.setText(userGameInfoList.get(position).getUseralias());
						tv22.setText("(所属单位)："+ userGameInfoList.get(position).getOrganname());
						tv32.setText("排名名次："+ userGameInfoList.get(position).getNum());
						tv42.setText("积分："+ userGameInfoList.get(position).getIntegral());
						tv5.setText("");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_content, tv_number;// 人名 单位 排名
			LinearLayout layout;
			ImageView iv_icon;
		}
	}

	// 组织内个人排行
	public class MyAdatpter3 extends BaseAdapter {
		/**
		 * Row count tracks userOrganInfoList; rows show alias, icon and score instead of
		 * organization.
		 */
		@Override
		public int getCount() {
			return userOrganInfoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RankingDetailsActivty.this)
						.inflate(R.layout.rank_item, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);// 积分
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);// 人名
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_number.setText("");
			if (position == 0) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number1);
			} else if (position == 1) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number2);
			} else if (position == 2) {
				holder.tv_number
						.setBackgroundResource(R.drawable.number3);
			} else {
				holder.tv_number.setBackgroundResource(android.R.color.transparent);
				holder.tv_number.setText((position + 1) + "");
				
			}

			holder.iv_icon.setVisibility(View.VISIBLE);
			ImgShow.display(holder.iv_icon, userOrganInfoList.get(position).getIocpath());
			holder.tv_name.setText(userOrganInfoList.get(position)
					.getUseralias()
					+ "");// 人名
			holder.tv_content.setText(userOrganInfoList.get(position)
					.getIntegral()
					+ "");// 积分
			if ((position + 1) % 2 == 1) {
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#A55829"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (userOrganInfoList.size() > 0) {
						ImgShow.display(iv_icon, userOrganInfoList.get(position).getIocpath());
						tv12.setText(userOrganInfoList.get(position).getUseralias());
						// A null organization name shows the label alone, not the text "null".
						if(userOrganInfoList.get(position).getOrganname() == null){
							tv22.setText("(所属单位)：");
						}else{
							tv22.setText("(所属单位)："+ userOrganInfoList.get(position).getOrganname());
						}
						
						tv32.setText("排名名次："+ userOrganInfoList.get(position).getNum());
						tv42.setText("积分："+ userOrganInfoList.get(position).getIntegral());
						tv5.setText("");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_content, tv_number;// 人名 积分 排名
			LinearLayout layout;
			ImageView iv_icon;
		}
	}
}
