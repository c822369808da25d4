/*
 * Shows the game home screen for the current user. onCreate binds the views and reads the sound
 * flag from per-user preferences. It registers a local broadcast receiver that reloads data,
 * requests the user's play level, and starts the guide-then-notices sequence. A successful
 * play-level response fills the static userPkInfo, and initdata then draws the level badge, star
 * row and battery icons from it. Clicks open other game screens, the settings dialog or a share
 * popup that carries a screenshot of ll_home. A server messagecode of "900" starts a token
 * refresh; only the play-level request is repeated after it.
 */
package com.game.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.Utils;
import com.game.base.BaseDialog;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GameNotice;
import com.game.bean.UserPkInfo;
import com.game.ui.dialog.GameAwardDialog;
import com.game.ui.dialog.GameGuideDialog;
import com.game.ui.dialog.GameNoticeDialog;
import com.game.utils.RefreshToken;
import com.game.utils.SharePopupWindow;
import com.game.utils.SoundPoolUtil;
import com.game.view.CoolSwich;
import com.game.view.GuidePPW;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 游戏主页
 */
public class GameHomeActivity extends BaseGameActivity implements View.OnClickListener {
	
	/**
	 * Created and registered in onCreate through lbm, and unregistered in onDestroy.
	 */
	private static BroadcastReceiver mReceiver;
	LocalBroadcastManager lbm;
	/**
	 * Local broadcast action; each broadcast received makes this screen reload the play level
	 * without a progress dialog.
	 */
	public static String GAME_HOME_INFO_ACTION = "GAME_HOME_INFO_ACTION";
	private IntentFilter mIntentFilter;
	/**
	 * Request code for GameInfoActivity, matched in onActivityResult to refresh the head image.
	 */
	private static final int GAME_INFO = 0X001;
	
	private FrameLayout fl_head;
	private TextView tv_name;
	private TextView tv_department;
	private TextView tv_grade_name;
	private TextView tv_hierarchy;
	private TextView tv_blitz_number;
	private ImageView iv_battery_1;
	private ImageView iv_battery_2;
	private ImageView iv_battery_3;
	private ImageView iv_battery_4;
	private LinearLayout ll_blitz_group;
	private LinearLayout ll_blitz_numbe;
	private TextView headlevelBg;
	private TextView tv_battery;
	private ImageView iv_icon;
	private LinearLayout ll2;
	private LinearLayout ll_home;
	private Activity mAct;
    public Bitmap bitmap;
	private ImageView iv_share;
	/**
	 * Static, so other classes can read the latest play-level result. It stays null until the
	 * first successful response and is replaced by each later one.
	 */
	public static UserPkInfo userPkInfo;
	private SoundPoolUtil soundPoolUtil;//声音工具类
	/**
	 * When true, the click sound is skipped and BaseGameActivity leaves the volume keys to default
	 * handling. It is loaded from and written with the "coolSwich" preference.
	 */
	public static boolean isSoundOff;//声音开关
	private SharePrefSaver sharePrefSaver;
	/**
	 * Prefix of the preference file name; the user id is appended so each user keeps their own
	 * switches, guide flag and last seen notice id.
	 */
	public static String GAME_NOTICE_SAVER = "GAME_NOTICE_SAVER";
	public static String SP_IS_SHOW_GUIDE_KEY = "isShowGuide";
	
	/**
	 * Filled by getNotificationList. Element 0 is the notice that the startup check and the
	 * settings dialog both show.
	 */
	List<GameNotice> gameNoticeList=new ArrayList<GameNotice>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_home_activity);
		mAct = this;
		setReturnBtn();
		setActivityTitle("党建答人");
		
		fl_head = (FrameLayout)findViewById(R.id.fl_head);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_department = (TextView)findViewById(R.id.tv_department);
		tv_grade_name = (TextView)findViewById(R.id.tv_grade_name);
		tv_hierarchy = (TextView)findViewById(R.id.tv_hierarchy);
		tv_blitz_number = (TextView)findViewById(R.id.tv_blitz_number);
		tv_battery = (TextView)findViewById(R.id.tv_battery);
		headlevelBg = (TextView)findViewById(R.id.headlevelBg);
		ll2 = (LinearLayout)findViewById(R.id.ll2);
		ll_home = (LinearLayout)findViewById(R.id.ll_home);
		ll_blitz_group = (LinearLayout)findViewById(R.id.ll_blitz_group);
		ll_blitz_numbe = (LinearLayout)findViewById(R.id.ll_blitz_numbe);
		iv_battery_1 = (ImageView)findViewById(R.id.iv_battery_1);
		iv_battery_2 = (ImageView)findViewById(R.id.iv_battery_2);
		iv_battery_3 = (ImageView)findViewById(R.id.iv_battery_3);
		iv_battery_4 = (ImageView)findViewById(R.id.iv_battery_4);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.VISIBLE);
		iv_share.setOnClickListener(this);
		iv_icon = (ImageView)findViewById(R.id.iv_icon);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.iv_pk).setOnClickListener(this);
		findViewById(R.id.iv_guestbook).setOnClickListener(this);
		findViewById(R.id.iv_ranking).setOnClickListener(this);
		findViewById(R.id.iv_train).setOnClickListener(this);
		findViewById(R.id.iv_electric_quantity).setOnClickListener(this);
		findViewById(R.id.iv_setting).setOnClickListener(this);
		findViewById(R.id.iv_award).setOnClickListener(this);
		// Reads MyApplication.myGameInfo.userID, so that object must be set before this screen
		// opens.
		sharePrefSaver = new SharePrefSaver(this, GAME_NOTICE_SAVER+MyApplication.myGameInfo.userID);
		isSoundOff = sharePrefSaver.readBool("coolSwich");
		soundPoolUtil = SoundPoolUtil.getInstance(this);
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(GAME_HOME_INFO_ACTION);
		// Each broadcast calls getUserPlayLevel(false), so the reload happens without the progress
		// dialog the first load uses.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getUserPlayLevel(false);
			}
		};
		lbm.registerReceiver(mReceiver, mIntentFilter);
		getUserPlayLevel(true);
		Utils.getMemory(GameHomeActivity.this);
		// Notices are loaded from inside this call, either right away or after the guide closes.
		showGuideDialog();
	}
	/**
	 * 引导弹框
	 */
	private void showGuideDialog() {
		// Same preference file as sharePrefSaver, so the guide flag is kept per user.
		SharePrefSaver saver = new SharePrefSaver(this,GAME_NOTICE_SAVER+MyApplication.myGameInfo.userID);
		// The flag is saved before the dialog is shown, so the guide appears once per user
		// whichever button closes it.
		if (!saver.readBool(SP_IS_SHOW_GUIDE_KEY)) {
			final GameGuideDialog dialog = new GameGuideDialog(this);
			dialog.setChildClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.iv_dismiss:
						dialog.dismiss();
						// Notices are fetched only after the guide or the training popup closes,
						// so the notice dialog follows the guide instead of opening with it.
						getNotificationList(true);
						break;
					case R.id.tv_goto_training:
						dialog.dismiss();
						GuidePPW ppw = new GuidePPW(mAct);
						ppw.showAtLocation(ll_home, Gravity.CENTER, 0, 0);
						ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								getNotificationList(true);
							}
						});
						break;
					default:
						break;
					}
				}
			});
			saver.save(SP_IS_SHOW_GUIDE_KEY, true);
			dialog.show();
		}else{
			getNotificationList(true);
		}
	}
	/**
	 * Called only with a non-null userPkInfo. It makes the header and ll2 visible, then redraws
	 * them from userPkInfo and MyApplication.myGameInfo.
	 */
	private void initdata(){
		fl_head.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.VISIBLE);
		// Levels 1 to 11 each have a badge; any other value leaves the badge background unchanged.
		switch (userPkInfo.getGame_level()) {
		case 1:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_001);
			break;
		case 2:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_002);
			break;
		case 3:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_003);
			break;
		case 4:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_004);
			break;
		case 5:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_005);
			break;
		case 6:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_006);
			break;
		case 7:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_007);
			break;
		case 8:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_008);
			break;
		case 9:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_009);
			break;
		case 10:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_010);
			break;
		case 11:
			headlevelBg.setBackgroundResource(R.drawable.headlevel_011);
			break;
		default:
			break;
		}
		if(!TextUtils.isEmpty(MyApplication.myGameInfo.getHeadUrl())){
			ImgShow.display(iv_icon, MyApplication.myGameInfo.getHeadUrl(),R.drawable.game_icon,true);
		}
		tv_name.setText(MyApplication.myGameInfo.name+"");
		tv_department.setText(MyApplication.myGameInfo.department+"");
		tv_grade_name.setText("段位："+userPkInfo.getGradeName());
			// Below level 11, getStar_num gives the number of icons and getStars_num how many are
			// lit; for example 5 and 3 give three blitz_on icons, then two tinted blitz_off ones.
			// At 11 and above a count is shown instead, with negatives clamped, so -2 displays " X
			// 0".
			if(userPkInfo.getGame_level() < 11){
				ll_blitz_group.setVisibility(View.VISIBLE);
				ll_blitz_numbe.setVisibility(View.GONE);
				// Clears the icons from the previous refresh so repeated loads do not stack them.
				ll_blitz_group.removeAllViews();
				for(int i = 0 ; i <userPkInfo.getStar_num();i++){
					ImageView iv = new ImageView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.x20), (int)getResources().getDimension(R.dimen.y34));
					if(i > 0){
						// The left margin goes only between icons, not before the first one.
						layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.x8);
					}
					iv.setLayoutParams(layoutParams);
					if(i<userPkInfo.getStars_num()){
						iv.setImageResource(R.drawable.blitz_on);
					}else{
						iv.setImageResource(R.drawable.blitz_off);
						iv.setColorFilter(Color.parseColor("#5D72CB"),PorterDuff.Mode.SRC_IN);
					}
					
					ll_blitz_group.addView(iv);
				}
			}else{
				ll_blitz_group.setVisibility(View.GONE);
				ll_blitz_numbe.setVisibility(View.VISIBLE);
				int star_num = userPkInfo.getStars_num();
				if(star_num < 0){
					star_num = 0;
				}
				tv_blitz_number.setText(" X "+star_num+"");
			}
			
		tv_battery.setText(userPkInfo.getIntegral_total()+"");
		// All four icons are hidden first, so a lower ratio after a refresh leaves no extra icons
		// showing. Ratio 3 shows icons 1 to 3; any value outside 1–4 leaves all of them hidden.
		charBattery();
		if(userPkInfo.getRatio_int() == 1){
			iv_battery_1.setVisibility(View.VISIBLE);
		}else if(userPkInfo.getRatio_int() == 2){
			iv_battery_1.setVisibility(View.VISIBLE);
			iv_battery_2.setVisibility(View.VISIBLE);
		}else if(userPkInfo.getRatio_int() == 3){
			iv_battery_1.setVisibility(View.VISIBLE);
			iv_battery_2.setVisibility(View.VISIBLE);
			iv_battery_3.setVisibility(View.VISIBLE);
		}else if(userPkInfo.getRatio_int() == 4){
			iv_battery_1.setVisibility(View.VISIBLE);
			iv_battery_2.setVisibility(View.VISIBLE);
			iv_battery_3.setVisibility(View.VISIBLE);
			iv_battery_4.setVisibility(View.VISIBLE);
		}
		
	}
	public void charBattery(){
		iv_battery_1.setVisibility(View.GONE);
		iv_battery_2.setVisibility(View.GONE);
		iv_battery_3.setVisibility(View.GONE);
		iv_battery_4.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the branches; the branches that open no activity leave it
		// unused.
		Intent intent = new Intent();
		if(!isSoundOff){//声音开关
			soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
		}
		switch (v.getId()) {
		case R.id.rl_head:
			intent.setClass(this, GameInfoActivity.class);
			intent.putExtra("userPkInfo", userPkInfo);
			intent.putExtra("userid", MyApplication.myGameInfo.userID);
			// Started for a result so that onActivityResult can reload the head image.
			startActivityForResult(intent, GAME_INFO);
			break;
		case R.id.iv_pk://PK赛季
			intent.setClass(this, PkSeasonActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_guestbook://党建留言板
			intent.setClass(this, MessageBoardActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_ranking://排名
			intent.setClass(this, GameRankingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_train://训练
			intent.setClass(this, GameTrainingGroundActivity.class);
			// userPkInfo is still null before the first play-level response; the share URL extra
			// is then left out.
			if(userPkInfo != null){
				intent.putExtra("shareUrl", userPkInfo.shareUrl);
			}
			startActivity(intent);
			break;
		case R.id.iv_electric_quantity://电量储备
			intent.setClass(this, GameHtmlActivity.class);
			intent.putExtra("title", "电量储备");
			intent.putExtra("state","2");
			startActivity(intent);
			break;
		case R.id.iv_setting:
			new GameSettingDialog(GameHomeActivity.this).show();
			// Refetches the list without the automatic popup, so the dialog's notice entry can use
			// the newer list once the reply arrives.
			getNotificationList(false);
			break;
		case R.id.iv_share://分享
			// The screenshot is taken before the popup is shown, so it captures the home layout
			// alone.
			onScreenshot();
			// The popup is created on first use and then reused here and by the settings dialog.
			if(sharePopup == null){
				sharePopup = new SharePopupWindow(GameHomeActivity.this);
			}
			if(userPkInfo != null){
				sharePopup.setData(userPkInfo.shareUrl);
			}
			sharePopup.setBitmap(bitmap);
			sharePopup.showAtLocation(iv_icon, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_award:
			new GameAwardDialog(GameHomeActivity.this).show();
			break;

		default:
			break;
		}
	}
	/*** 获取个人用户信息 */
	private void getUserPlayLevel(boolean isShowdialog){
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		new FinalHttps().post(HttpInterface.getUserPlayLevel.address,params,new GameBaseAjaxCallBack<Object>(this,isShowdialog) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String success = JSONHandler.getKeyJson("success", jsonObject.toString());
					String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
					String message = JSONHandler.getKeyJson("message", jsonObject.toString());
					// On success, data is parsed into userPkInfo and drawn. Code "900" refreshes
					// the token and repeats this request with the dialog. Any other failure shows
					// the server message. Parse errors are only printed, and the screen keeps its
					// earlier data.
					if("true".equals(success)){
						userPkInfo = JSONHandler.getBean(jsonObject.toString(), "data", UserPkInfo.class);
						if(userPkInfo != null){
							initdata();
						}
					}else{
						if("900".equals(messagecode)){
							new RefreshToken(GameHomeActivity.this, new RefreshToken.RefreshTokenListener() {
								
								@Override
								public void RefreshData() {
									getUserPlayLevel(true);
								}
							}).getGameToken(true);
						}else{
							showToast(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * Settings dialog that works on the outer activity's state: sharePrefSaver, isSoundOff,
	 * sharePopup, bitmap and gameNoticeList.
	 */
	public class GameSettingDialog extends BaseDialog{
		protected CoolSwich coolSwich;
		protected CoolSwich coolSwich2;
		protected TextView tv_notice;
		protected TextView tv_share;
		protected Button cancle;
		protected Button ok;
		protected ImageView iv_notice_dismiss;
		public GameSettingDialog(Context ctx) {
			super(ctx);
			
		}
		@Override
		protected void initAfter() {
			// Captures ll_home while the dialog is being built, so the share entry below has a
			// bitmap of the home screen.
			onScreenshot();
			coolSwich = (CoolSwich) view.findViewById(R.id.coolSwich);
			coolSwich2 = (CoolSwich) view.findViewById(R.id.coolSwich2);
			tv_notice = (TextView) view.findViewById(R.id.tv_notice);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			iv_notice_dismiss = (ImageView) view.findViewById(R.id.iv_notice_dismiss);
			
			// Both switches start from the saved values. "coolSwich" is the same key isSoundOff is
			// read from, and "coolSwich2" is checked by getNotificationList before it auto-shows a
			// notice.
			coolSwich.init(sharePrefSaver.readBool("coolSwich"));
			coolSwich2.init(sharePrefSaver.readBool("coolSwich2"));
			
			coolSwich.setOnSelectChangeListener(new CoolSwich.OnSelectChangeListener() {
				
				@Override
				public void change(boolean isON) {
					//声音开关 保存
					sharePrefSaver.save("coolSwich", coolSwich.isON());
					// The static flag is updated at once, so the click sound and the volume keys
					// follow the switch without reopening the screen.
					isSoundOff = coolSwich.isON();//开关赋值
				}
			});
			
			coolSwich2.setOnSelectChangeListener(new CoolSwich.OnSelectChangeListener(){
				
				@Override
				public void change(boolean isON) {
					//消息通知 保存
					sharePrefSaver.save("coolSwich2", coolSwich2.isON());
				}
			});
			tv_share.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(sharePopup == null){
						sharePopup = new SharePopupWindow(GameHomeActivity.this);
					}
					if(userPkInfo != null){
						sharePopup.setData(userPkInfo.shareUrl);
					}
					sharePopup.setBitmap(bitmap);
					sharePopup.showAtLocation(iv_icon, Gravity.BOTTOM, 0, 0);
					dismiss();
				}
			});
			tv_notice.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Shows the first notice and saves its id, so the startup check will not show
					// that same notice again. With an empty list, a dialog with no notice is
					// opened.
					if(gameNoticeList.size()>0){
						new GameNoticeDialog(context,gameNoticeList.get(0)).show();
						sharePrefSaver.save("notice_id", gameNoticeList.get(0).id);
					}else{
						new GameNoticeDialog(context).show();
					}
					dismiss();
				}
			});
			iv_notice_dismiss.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		@Override
		protected int initLayout() {
			return R.layout.game_setting_dialog;
		}
	}
	 /** 获取通知列表 */
	private void getNotificationList(final boolean isShowDialog){
		// Fetches the first page of notices. When isShowDialog is set, the newest notice is shown
		// only if its id differs from the saved "notice_id" and the "coolSwich2" switch is off.
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		// Only page 1 is requested, so gameNoticeList holds at most one page of notices.
		params.put("pageNO", "1");
		new FinalHttps().post(HttpInterface.notificationList.address,params,
				new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					String success = JSONHandler.getKeyJson("success", jsonObject.toString());
					String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
					if("true".equals(success)){
						JSONObject data=jsonObject.getJSONObject("data");
						List<GameNotice> items=JSONHandler.getBeanList(data.toString(), "items", GameNotice.class);
						// The list is cleared before adding, so it mirrors the latest response; a
						// null items list leaves it empty.
						gameNoticeList.clear();
						if(items != null){
						gameNoticeList.addAll(items);
						}
						if(gameNoticeList.size() > 0 && isShowDialog) {
							// Example: saved "notice_id" "7", newest id "8" and "coolSwich2"
							// false, so the dialog shows and "8" is saved. The next launch with
							// the same newest notice skips it.
							if (!gameNoticeList.get(0).id.equals(sharePrefSaver.readStr("notice_id"))&&!sharePrefSaver.readBool("coolSwich2")) {
								new GameNoticeDialog(GameHomeActivity.this, gameNoticeList.get(0)).show();
								sharePrefSaver.save("notice_id", gameNoticeList.get(0).id);
							}
						}
					}else{
						if("900".equals(messagecode)){
							// The refresh listener is empty, so after a "900" reply the notice
							// list is not fetched again.
							new RefreshToken(GameHomeActivity.this, new RefreshToken.RefreshTokenListener() {
								
								@Override
								public void RefreshData() {
								}
							}).getGameToken(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GAME_INFO:
			// Only a RESULT_OK return reloads the head image, read again from
			// MyApplication.myGameInfo.
			if(resultCode == RESULT_OK){
				if(!TextUtils.isEmpty(MyApplication.myGameInfo.getHeadUrl())){
					ImgShow.display(iv_icon, MyApplication.myGameInfo.getHeadUrl(),R.drawable.game_icon,true);
				}
			}
			break;

		default:
			break;
		}
	}
	/*** 分享自定义弹出框 */
	private SharePopupWindow sharePopup;
	
	public void onScreenshot(){
		// buildDrawingCache runs before getDrawingCache so that the bitmap stored in the field
		// reflects the current layout for sharing.
		ll_home.buildDrawingCache();
		bitmap = ll_home.getDrawingCache();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate and uses the receiver currently held in the
		// static field.
		lbm.unregisterReceiver(mReceiver);
	}
}
