/*
 * Runs a nine-cell lucky-draw grid for the game whose "gameid" arrives in the launching Intent,
 * with a list of past winners beside it. Prize data from the server fills the eight outer cells
 * and builds a cumulative probability table, and the centre cell's button picks a random stop cell
 * from that table. Pressing it starts a highlight that steps clockwise every 300 ms, while a
 * second handler stops it after a delay chosen so the highlight rests on the picked cell. A win is
 * reported to the server, shown in a shareable dialog, and followed by reloading both lists; a
 * miss shows a consolation dialog.
 */
package com.zendaro.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.util.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;

// 抽奖
public class LuckyDrawActivity extends BaseActionBarActivity {

	/**
	 * 奖品列表
	 */
	private List<Prize> prizeList = new ArrayList<Prize>();
	/**
	 * Past winners shown in listView1; replaced on every successful winner-list response.
	 */
	private List<PrizePeople> prizePeopleList = new ArrayList<PrizePeople>();
	/**
	 * Grid cell images collected by luckyAdatpter; the animation and the stop logic index them by
	 * grid position 0..8.
	 */
	private List<ImageView> luckyImgList = new ArrayList<ImageView>();
	/**
	 * Maps grid position to the running sum of prize probabilities up to that cell; the centre
	 * cell and cells without a prize hold 0.
	 */
	Map<Integer, Integer> prizeMap = new HashMap<Integer, Integer>();

	/* 自定义字体 */
	private Typeface type;
	@ViewInject(id = R.id.gridView)
	GridView gridView;
	@ViewInject(id = R.id.listView1)
	ListView listView1;
	@ViewInject(id = R.id.tv_luck_men)
	TextView tv_luck_men;
	// 游戏简介
	@ViewInject(id = R.id.game_introduce)
	RelativeLayout game_introduce;

	/**
	 * Step number (1..8) of the stop cell in the clockwise loop that starts at cell 0, used to
	 * time the stop.
	 */
	private int luckyNumber = 1;

	// 控制抽奖的开始和暂停
	boolean isRun = false;

	// 当前停止的位置
	private int imgIndex = 1;
	/**
	 * Index into prizeList of the drawn prize; set to prizeList.size() to mean no prize.
	 */
	private int prizeIndex = 0;
	/**
	 * Random draw in 1..100 for the current spin.
	 */
	private int probability = 0;

	/**
	 * Fires once per spin, after the delay set in the draw, to end the animation and settle the
	 * result.
	 */
	private Handler removeHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopHandler();

		}
	};
	/**
	 * Moves the highlight one cell clockwise around the grid (0, 1, 2, 5, 8, 7, 6, 3, then 0
	 * again): each case resets the previous cell's background, highlights its own cell and
	 * schedules the next cell in 300 ms, so one lap takes 2400 ms.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				System.out.println("====what===" + msg.what);
				luckyImgList.get(3).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(0).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(1, 300);
				break;
			case 1:
				luckyImgList.get(0).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(1).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(2, 300);
				break;

			case 2:
				luckyImgList.get(1).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(2).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(5, 300);
				break;

			case 5:
				luckyImgList.get(2).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(5).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(8, 300);
				break;

			case 8:
				luckyImgList.get(5).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(8).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(7, 300);
				break;

			case 7:
				luckyImgList.get(8).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(7).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(6, 300);
				break;

			case 6:
				luckyImgList.get(7).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(6).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(3, 300);
				break;

			case 3:
				luckyImgList.get(6).setBackgroundResource(R.drawable.luck_img_bg);
				luckyImgList.get(3).setBackgroundResource(R.drawable.lucky_item_bg);
				mHandler.sendEmptyMessageDelayed(0, 300);
				break;

			}

		}

	};
	/**
	 * Base spin length; with steps at 300 ms intervals, 5000 + n * 300 ms covers 16 + n steps,
	 * which is two full laps and then n more, landing on the cell whose step number is n.
	 */
	private static final long MIN_SPIN_TIME = 5 * 1000;
	/**
	 * Running probability total built while the grid cells are bound; the highest value in
	 * prizeMap.
	 */
	int proba = 0;
	FileCache fileCache = null;
	/**
	 * Absolute path of the saved win screenshot; must be set before showShare reads it.
	 */
	String luckyPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the layout is laid out full screen from
		// the start.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lucky_draw_main);
		
		setReturnBtn();
		initview();
	}

	@Override
	protected void onDestroy() {
		// Drops pending step and stop messages so neither touches views or opens a dialog after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		removeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initview() {
		fileCache = new FileCache(this, ConstAnts.IMG_CATCH_DIR);

		// Both requests are asynchronous; their callbacks replace the adapters when the data
		// arrives.
		getPrizeList();

		getJoinprizelogList();

		game_introduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LuckyDrawActivity.this, GameIntroduceActivty.class);
				intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
				startActivity(intent);
			}
		});
		// The font is kept in a field because both dialogs reuse it for their titles.
		type = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");// 自定义字体
		tv_luck_men.setTypeface(type);
		listView1.setAdapter(new myAdatpter());
	}

	/**
	 * Settles a spin: a prizeIndex inside the prize list is sent to the server as a win, anything
	 * else shows the no-win dialog. isRun is cleared and the step messages removed, so the last
	 * highlighted cell stays lit until the next spin resets it.
	 */
	public void stopHandler() {
		if (prizeList.size() > prizeIndex) {
			InsertWinning(prizeList.get(prizeIndex));
		} else {

			declineDoDialog dialog = new declineDoDialog("您没有抽中，请再接再厉", "心痛接受");
			dialog.show();

		}
		isRun = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	/*
	 * 获取奖品列表
	 */
	public void getPrizeList() {
		// Posts the game id and, on success, parses the "data" array into prizeList.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", getIntent().getStringExtra("gameid"));
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.getPrizeList.address, params, new MyAjaxCallBack<Object>(LuckyDrawActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					prizeList = JSONHandler.getBeanList((String) t, "data", Prize.class);
					if (prizeList != null) {
						luckyImgList.clear();
						prizeMap.clear();
						proba = 0;
						// Clearing the image list, the probability table and the total before
						// setting a new adapter lets getView rebuild them from the new prize list.
						gridView.setAdapter(new luckyAdatpter());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void getJoinprizelogList() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", getIntent().getStringExtra("gameid"));
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.getJoinprizelogList.address, params, new MyAjaxCallBack<Object>(
				LuckyDrawActivity.this, false) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// Winner records come from the "data" array of the response.
					prizePeopleList = JSONHandler.getBeanList((String) t, "data", PrizePeople.class);
					if (prizePeopleList != null) {

						listView1.setAdapter(new myAdatpter());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/*
	 * 添加抽奖结果
	 */
	public void InsertWinning(final Prize prize) {
		// Posts the game id and prize id; a "result" of "1" counts as success, otherwise the
		// server's "reason" is shown as a toast.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("gameid", getIntent().getStringExtra("gameid"));
		params.put("prizeid", prize.getPrizeid() + "");

		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.InsertWinning.address, params, new MyAjaxCallBack<Object>(LuckyDrawActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					System.out.println("====result==" + JSONHandler.getKeyJson("result", (String) t));
					// On success the user-game-info broadcast is sent with a permission, the win
					// dialog opens, and the winner list is reloaded so the new entry shows.
					if ("1".equals(JSONHandler.getKeyJson("result", (String) t))) {
						// 成功
						sendBroadcast(new Intent("update_userGameInfo"),
								"com.zendaro.main3guangxi.permissions.broadcast");
						// Name and image are read from prizeList at prizeIndex, the same entry
						// stopHandler passed in as prize.
						luckyDoDialog ldialog = new luckyDoDialog("恭喜您获得" + prizeList.get(prizeIndex).getPrizename(),
								"开心分享", prizeList.get(prizeIndex).getPrize_img());
						ldialog.show();
						getJoinprizelogList();
					} else {
						showToast(JSONHandler.getKeyJson("reason", (String) t));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Binds the fixed 3x3 grid: positions 0..3 show prizes 0..3, position 4 holds the start
	 * button, positions 5..8 show prizes 4..7; missing prizes show a no-luck image.
	 */
	public class luckyAdatpter extends BaseAdapter {
		class ViewHolder {
			TextView tv_name, tv_content;
			ImageView img;
			Button button;
		}

		@Override
		public int getCount() {
			return 9;
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(LuckyDrawActivity.this).inflate(R.layout.lucky_img_item, null);
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.button = (Button) view.findViewById(R.id.button);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// getView can run many times per cell, so each image view is added once; the list
			// order then follows the order cells are first bound.
			if (!luckyImgList.contains(holder.img)) {

				System.out.println("===img==" + position);
				luckyImgList.add(holder.img);
			}
			// The centre cell gets no image and a table entry of 0.
			if (position == 4) {
				holder.button.setVisibility(View.VISIBLE);
				holder.img.setBackgroundResource(android.R.color.transparent);
				holder.img.setImageDrawable(null);
				prizeMap.put(position, 0);
			} else if (position < 4) {
				holder.button.setVisibility(View.GONE);
				holder.img.setVisibility(View.VISIBLE);
				if (prizeList.size() >= position + 1) {
					// The null check adds each prize's probability to the total only once, however
					// often the cell is rebound. Example: probabilities 10, 20, 30 at positions
					// 0..2 give table values 10, 30, 60.
					if (prizeMap.get(position) == null) {
						proba += prizeList.get(position).getProbability();
						prizeMap.put(position, proba);
					}
					ImgShow.display(holder.img, prizeList.get(position).getPrize_img());
				} else {
					holder.img.setImageResource(R.drawable.no_luck);
					prizeMap.put(position, 0);
				}
			} else if (position > 4) {
				holder.button.setVisibility(View.GONE);
				holder.img.setVisibility(View.VISIBLE);
				// Positions past the centre are shifted down by one to reach their prize, so
				// position 5 shows prize 4.
				if (prizeList.size() >= position) {

					if (prizeMap.get(position) == null) {
						proba += prizeList.get(position - 1).getProbability();
						prizeMap.put(position, proba);
					}
					ImgShow.display(holder.img, prizeList.get(position - 1).getPrize_img());
				} else {
					holder.img.setImageResource(R.drawable.no_luck);
					prizeMap.put(position, 0);
				}
			}

			// The listener is set on every cell's button, but only the centre cell's button is
			// visible.
			holder.button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("=====" + luckyImgList.size());
					// Ignores presses while a spin is running.
					if (isRun == false) {
						isRun = true;
						// Resets the cell where the last spin stopped, since stopHandler leaves it
						// highlighted.
						luckyImgList.get(imgIndex).setBackgroundResource(R.drawable.luck_img_bg);
						probability = new Random().nextInt(100) + 1;

						System.out.println("===probability==" + probability);
						// 按累计概率确定停止的位置
						for (int i = 0; i < prizeMap.size(); i++) {
							// Cell i wins when the draw falls in (table[i-1], table[i]]; with no
							// match the loop leaves imgIndex at the last cell. Example with table
							// 10, 30, 60: a draw of 25 fails cell 0 and matches cell 1.
							if (i == 0 && (probability > 0 && probability <= prizeMap.get(0))) {

								imgIndex = i;
								break;
							}
							if (i != 0) {
								if (probability > prizeMap.get(i - 1) && probability <= prizeMap.get(i)) {
									System.out.println("===map1==" + String.valueOf(prizeMap.get(i)));
									imgIndex = i;
									break;
								}
								imgIndex = i;
							}

						}
						System.out.println("===imgIndax==" + imgIndex);
						// Converts the stop cell to its prize index (skipping the centre) and to
						// its step number in the clockwise loop; for example cell 5 is prize 4 and
						// step 4.
						switch (imgIndex) {
						case 0:
							prizeIndex = 0;
							luckyNumber = 1;
							break;
						case 1:
							prizeIndex = 1;
							luckyNumber = 2;
							break;
						case 2:
							prizeIndex = 2;
							luckyNumber = 3;
							break;
						case 3:
							prizeIndex = 3;
							luckyNumber = 8;
							break;
						case 5:
							prizeIndex = 4;
							luckyNumber = 4;
							break;
						case 6:
							prizeIndex = 5;
							luckyNumber = 7;
							break;
						case 7:
							prizeIndex = 6;
							luckyNumber = 6;
							break;
						case 8:
							prizeIndex = 7;
							luckyNumber = 5;
							break;
						}
						// A draw above the prizes' summed probability wins nothing, even when all
						// eight cells hold a prize.
						if (probability > proba) {
							prizeIndex = prizeList.size();
						}

						System.out.println("===iuckyNumber==" + luckyNumber);
						// The first step message lights cell 0 after 300 ms.
						mHandler.sendEmptyMessageDelayed(0, 300);
						// Example: step number 4 stops at 6200 ms, after the 20th step at 6000 ms
						// has lit cell 5.
						removeHandler.sendEmptyMessageDelayed(1, MIN_SPIN_TIME + luckyNumber * 300);
					}
				}
			});
			return view;
		}

	}

	/**
	 * Binds winner records as rows of user alias and "恭喜获得 " plus the prize name; the row count
	 * follows prizePeopleList.
	 */
	public class myAdatpter extends BaseAdapter {
		class ViewHolder {
			TextView tv_name, tv_content;
			ImageView img;
		}

		@Override
		public int getCount() {
			return prizePeopleList.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(LuckyDrawActivity.this).inflate(R.layout.lucky_item, null);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.tv_name.setText(prizePeopleList.get(position).getUseralias());
			holder.tv_content.setText("恭喜获得 " + prizePeopleList.get(position).getPrizename());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});

			return view;
		}

	}

	/*
	 * 中奖提示框
	 */
	public class luckyDoDialog {

		protected Dialog dialog;
		protected TextView textView1;
		protected TextView tv_content;
		protected Button button1;
		protected Button button2;
		protected ImageView iv_state;
		protected RelativeLayout rl_lucky;
		protected ImageView iv_dismisscross;

		/**
		 * Builds the win dialog with the given message, share-button text and prize image; the
		 * back key and outside touches do not close it.
		 */
		public luckyDoDialog(String content, String button_1, String img_url) {
			dialog = new Dialog(LuckyDrawActivity.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_lucky_dialog);
			iv_state = (ImageView) dialog.findViewById(R.id.iv_state);
			rl_lucky = (RelativeLayout) dialog.findViewById(R.id.rl_lucky);
			ImgShow.display(iv_state, img_url);
			button1 = (Button) dialog.findViewById(R.id.button1);
			button1.setText(button_1);
			button2 = (Button) dialog.findViewById(R.id.button2);
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText(content);
			textView1 = (TextView) dialog.findViewById(R.id.textView1);
			textView1.setTypeface(type);
			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Every way of closing the win dialog reloads the prize list, which rebuilds
					// the grid and the probability table.
					getPrizeList();
				}
			});
			iv_dismisscross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			button1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// rl_lucky is measured with unspecified sizes and laid out at that size before
					// its drawing cache is read, so the bitmap has the panel's full content size.
					// The bitmap is saved as "lucky.png" in the image cache and its path stored
					// before showShare runs.
					try {

						// 将中奖界面截图保存，用于分享
						rl_lucky.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						rl_lucky.layout(0, 0, rl_lucky.getMeasuredWidth(), rl_lucky.getMeasuredHeight());
						rl_lucky.buildDrawingCache();
						Bitmap bitmap = rl_lucky.getDrawingCache();
						fileCache.addToFileCache("lucky.png", bitmap);
						luckyPath = fileCache.getAbsolutePathByUrl("lucky.png");
						showShare();

					} catch (IOException e) {
						e.printStackTrace();
					}

					// The dialog closes after sharing starts, or after a failed save, which also
					// triggers the prize reload.
					dialog.dismiss();
				}
			});

		}

		public void show() {
			dialog.show();
		}
	}

	/*
	 * 未中奖提示框
	 */
	public class declineDoDialog {

		protected Dialog dialog;
		protected TextView textView1;
		protected TextView tv_content;
		protected Button button1;
		protected Button button2;
		protected ImageView iv_state;
		protected ImageView iv_dismisscross;

		/**
		 * Builds the no-win dialog; both the cross and the button only dismiss it, with no reload.
		 */
		public declineDoDialog(String content, String button_1) {
			dialog = new Dialog(LuckyDrawActivity.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_decline_dialog);
			button1 = (Button) dialog.findViewById(R.id.button1);
			button1.setText(button_1);
			button2 = (Button) dialog.findViewById(R.id.button2);
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText(content);
			textView1 = (TextView) dialog.findViewById(R.id.textView1);
			textView1.setTypeface(type);
			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			iv_dismisscross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			button1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Returns true for back-key events with a repeat count of 0, consuming them so back does not
	 * close the dialogs; other keys and repeats get default handling.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}

		}
	};

	private void showShare() {
		// Opens the share menu with SSO disabled and the saved screenshot at luckyPath as the
		// image; text and link fields are empty.
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("");
		// address是接收分享的地址，仅在信息和邮件使用
		oks.setAddress("weibo_app@vip.sina.com");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(luckyPath);
		// 确保SDcard下面存在此张图片
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For WeChat the share type is forced to a plain image.
				if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
					paramsToShare.setShareType(Platform.SHARE_IMAGE);

				}

			}
		});
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl("");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("");

		// 启动分享GUI
		oks.show(this);
	}

}
