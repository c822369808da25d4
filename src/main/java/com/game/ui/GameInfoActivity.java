/*
 * Shows a player's profile screen. A header is filled from either PK info or ranking info passed
 * in the launch intent, and score statistics with a radar chart are fetched from the server. When
 * the screen is opened with PK info, the player can also change their avatar. Startup builds the
 * views and an avatar popup, then getScoreDetail requests the scores and initData fills the
 * counters and chart. The avatar path runs from the popup to the camera or an album screen, then
 * through onActivityResult, which shrinks the images held in the static Bimp.tempSelectBitmap
 * list, and on to updatePhoto, which uploads them and signals the handler to show the new picture.
 * Both server calls run themselves again after a token refresh when the response's messagecode is
 * 900.
 */
package com.game.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.codelearning.assistant.friendscricle.photo.activity.AlbumActivity;
import com.zendaro.util.Bimp;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.FileUtils;
import com.zendaro.four.model.ImageItem;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.PublicWay;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.Res;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImageThumbnail;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Utils;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GameScore;
import com.game.bean.RankInfo;
import com.game.bean.UserPkInfo;
import com.game.utils.RefreshToken;
import com.game.view.CustomRadarView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class GameInfoActivity extends BaseGameActivity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * camera result from an album result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int LOCAL_PICTURE = 2;
	private GameScore gameScore;
	private TextView tv_department;
	private FrameLayout fl_head;
	private TextView tv_name;
	private TextView tv_grade_name;
	private TextView tv_hierarchy;
	private TextView tv_blitz_number;
	private TextView tv_tas_number;
	private TextView tv_PK_number;
	private TextView tv_win_probability;
	private TextView tv_win_number;
	private TextView headlevelBg;
	private LinearLayout ll_blitz_group;
	private LinearLayout ll_blitz_numbe;
	private ImageView iv_icon;
	private String userid;
	private RankInfo rankInfo;
	private CustomRadarView custom_radar_view;
	private LinearLayout ll_img_group;
	private LinearLayout ll1;
	protected static final String TAG = "PhotoMainActivity";
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;
	/**
	 * Parallel arrays for the radar chart: index i of mData is the point value whose label is
	 * index i of mTitles.
	 */
	private float[] mData;
	private String[] mTitles;
	private UserPkInfo userPkInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_info_activity);		
		Res.init(this);
		// PublicWay.num is shared static state; it is set to 1 while this screen is open and put
		// back to 9 in finish().
		PublicWay.num = 1;
		setActivityTitle("");
		setReturnBtn();
		initview();
		Utils.getMemory(this);
	}
	/**
	 * Binds the views, fills the header from the intent extras, builds the avatar popup, and only
	 * then starts the score request, so the views initData writes to are already bound.
	 */
	private void initview() {
		tv_department = (TextView) findViewById(R.id.tv_department);
		fl_head = (FrameLayout) findViewById(R.id.fl_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_grade_name = (TextView) findViewById(R.id.tv_grade_name);
		tv_hierarchy = (TextView) findViewById(R.id.tv_hierarchy);
		tv_blitz_number = (TextView) findViewById(R.id.tv_blitz_number);
		tv_tas_number = (TextView) findViewById(R.id.tv_tas_number);
		tv_PK_number = (TextView) findViewById(R.id.tv_PK_number);
		tv_win_probability = (TextView) findViewById(R.id.tv_win_probability);
		tv_win_number = (TextView) findViewById(R.id.tv_win_number);
		headlevelBg = (TextView) findViewById(R.id.headlevelBg);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll_blitz_group = (LinearLayout) findViewById(R.id.ll_blitz_group);
		ll_blitz_numbe = (LinearLayout) findViewById(R.id.ll_blitz_numbe);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		custom_radar_view = (CustomRadarView) findViewById(R.id.custom_radar_view);
		userPkInfo = (UserPkInfo) getIntent().getSerializableExtra("userPkInfo");
		rankInfo = (RankInfo) getIntent().getSerializableExtra("rankInfo");
		// PK info wins when both extras are present; with neither extra, the header keeps whatever
		// the layout shows.
		if (userPkInfo!=null) {
			initUserInfo();
		}else if(rankInfo!=null){
			initRankInfo();
		}
		
		
		
		// The popup is built on every start, but it is only opened from the head frame's click
		// listener, which initUserInfo alone installs.
		pop = new PopupWindow(this);
		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup and the back key can
		// dismiss it together with setOutsideTouchable and setFocusable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the popup's root area outside the buttons dismisses it, as the cancel button
		// does.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
					// The shared selection list is emptied before the album opens, so the
					// LOCAL_PICTURE result handles only what the album adds this time.
					Bimp.tempSelectBitmap.clear();
					Intent intent = new Intent(GameInfoActivity.this,
							AlbumActivity.class);
					startActivityForResult(intent, LOCAL_PICTURE);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);
					pop.dismiss();
					ll_popup.clearAnimation();
				  
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		getScoreDetail();
	}
	/**
	 * Clears the shared selection list and resets Bimp.max and PublicWay.num before closing, so
	 * other screens that read these statics don't see this screen's values.
	 */
	@Override
	public void finish() {
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		PublicWay.num = 9;
		super.finish();
	}
	/**
	 * 排行榜传递的用户信息
	 */
	private void initRankInfo() {
		fl_head.setVisibility(View.VISIBLE);
		// Levels 1 to 11 pick the matching head-frame background; any other value leaves the
		// background from the layout.
		switch (rankInfo.getLeve()) {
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
		// The avatar is loaded only when a path is present; otherwise iv_icon keeps its layout
		// image.
		if (!TextUtils.isEmpty(rankInfo.getImagePath())) {
			ImgShow.display(iv_icon, rankInfo.getImagePath(), R.drawable.game_icon,true);
		}
		tv_name.setText(rankInfo.getUserName() + "");
		tv_department.setText(rankInfo.getDepartment() + "");
		tv_grade_name.setText("段位："+rankInfo.getGradeName());
		// Below level 11, a row of star icons is drawn; at 11 or above, a single counter shows the
		// star total instead.
		if(rankInfo.getLevel()<11){
			ll_blitz_group.setVisibility(View.VISIBLE);
			ll_blitz_numbe.setVisibility(View.GONE);
			ll_blitz_group.removeAllViews();
			// getStarNum() sets how many stars are drawn and getStarsNum() how many are lit. For
			// example, 5 and 3 draw three lit stars followed by two unlit ones.
			for (int i = 0; i < rankInfo.getStarNum(); i++) {
				ImageView iv_star = new ImageView(GameInfoActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.x20),
						getResources().getDimensionPixelOffset(R.dimen.y34));
				// The left margin goes only on stars after the first, so it spaces the stars apart
				// without indenting the row.
				if (i > 0) {
					params.leftMargin = getResources()
							.getDimensionPixelOffset(R.dimen.x8);
				}
				iv_star.setLayoutParams(params); // 设置图片的边边
				if (i < rankInfo.getStarsNum()) {
					iv_star.setImageResource(R.drawable.blitz_on);
				} else {
					iv_star.setImageResource(R.drawable.blitz_off);
					// Unlit stars are tinted a flat colour with SRC_IN, which keeps the icon's
					// shape but replaces its colours.
					iv_star.setColorFilter(Color.parseColor("#2C368D"),
							PorterDuff.Mode.SRC_IN);
				}
				ll_blitz_group.addView(iv_star);
			}
		}else{
			ll_blitz_group.setVisibility(View.GONE);
			ll_blitz_numbe.setVisibility(View.VISIBLE);
			// A negative count is shown as zero, so -2 displays " X 0".
			int starsNum = rankInfo.getStarsNum();
			if (starsNum < 0) {
				starsNum = 0;
			}
			tv_blitz_number.setText(" X "+ starsNum);
		}
	}
	/**
	 * The name, department and avatar come from the app-wide MyApplication.myGameInfo, while grade
	 * and stars come from the passed PK info. This is the only branch that lets the head frame
	 * open the avatar popup.
	 */
	private void initUserInfo() {
		fl_head.setVisibility(View.VISIBLE);
		fl_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(
						GameInfoActivity.this, R.anim.activity_translate_in));
				pop.showAtLocation(fl_head, Gravity.BOTTOM, 0, 0);
			}
		});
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
		// This is the same field that a successful upload overwrites with the new avatar path.
		if (!TextUtils.isEmpty(MyApplication.myGameInfo.getHeadUrl())) {
			ImgShow.display(iv_icon, MyApplication.myGameInfo.getHeadUrl(),R.drawable.game_icon, true);
		}
		tv_name.setText(MyApplication.myGameInfo.name + "");
		tv_grade_name.setText("段位："+userPkInfo.getGradeName());
		tv_department.setText(MyApplication.myGameInfo.department + "");
		// Uses the same star layout as initRankInfo, with getStar_num() as the number drawn and
		// getStars_num() as the number lit.
		if(userPkInfo.getGame_level()<11){
			ll_blitz_group.setVisibility(View.VISIBLE);
			ll_blitz_numbe.setVisibility(View.GONE);
			ll_blitz_group.removeAllViews();
			for (int i = 0; i < userPkInfo.getStar_num(); i++) {
				ImageView iv_star = new ImageView(GameInfoActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.x20),
						getResources().getDimensionPixelOffset(R.dimen.y34));
				if (i > 0) {
					params.leftMargin = getResources()
							.getDimensionPixelOffset(R.dimen.x8);
				}
				iv_star.setLayoutParams(params); // 设置图片的边边
				if (i < userPkInfo.getStars_num()) {
					iv_star.setImageResource(R.drawable.blitz_on);
				} else {
					iv_star.setImageResource(R.drawable.blitz_off);
					iv_star.setColorFilter(Color.parseColor("#2C368D"),
							PorterDuff.Mode.SRC_IN);
				}
				ll_blitz_group.addView(iv_star);
			}
		}else{
			ll_blitz_group.setVisibility(View.GONE);
			ll_blitz_numbe.setVisibility(View.VISIBLE);
			int starsNum = userPkInfo.getStars_num();
			if (starsNum < 0) {
				starsNum = 0;
			}
			tv_blitz_number.setText(" X "+ starsNum);
		}
	}

	/**
	 * Writes the four counters and rebuilds the radar chart from the score items; it is called
	 * only after getScoreDetail has parsed a non-null GameScore.
	 */
	protected void initData() {
		tv_tas_number.setText("通关数：" + gameScore.getTotalTrainNum());
		tv_PK_number.setText("PK场数：" + gameScore.getTotalChallengeNum());
		tv_win_probability.setText("胜率：" + gameScore.getTrainWinRate() + "%");
		tv_win_number.setText("胜数：" + gameScore.getChallengeWinNum());
		// With no items, the arrays are not rebuilt and the chart receives whatever mData and
		// mTitles already hold.
		if (gameScore.items != null && gameScore.items.size() > 0) {

			mData = new float[gameScore.items.size()];
			mTitles = new String[gameScore.items.size()];
			for (int i = 0; i < gameScore.items.size(); i++) {
				mData[i] = gameScore.items.get(i).point;
				mTitles[i] = gameScore.items.get(i).name;
			}
		}

		// Titles are set before data; both arrays have one entry per item.
		custom_radar_view.setTitles(mTitles);
		custom_radar_view.setData(mData);
	}

	/**
	 * Starts the system camera and gives it a content Uri for a fixed file under external storage;
	 * onActivityResult later reads the photo from that same path.
	 */
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机，MediaStore.ACTION_IMAGE_CAPTURE是系统相机的拍照动作
		File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/test/workupload.jpg");// 拍照结果保存的位置
		// 父目录必须存在，否则相机无法写入文件
		out.getParentFile().mkdirs();
		// The authority must match the FileProvider declared for the app. The grants let the
		// camera app use the content Uri and write the photo into it.
		Uri uri = FileProvider.getUriForFile(this, "com.zendaro.main3guangxi.fileprovider", out);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 拍照后照片写入的位置
		// The returned Intent is not used for TAKE_PICTURE, because the photo is read from the
		// output file.
		startActivityForResult(intent, TAKE_PICTURE);// 开启相机
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("====resultCode=="+resultCode);
		System.out.println("====requestCode=="+requestCode);
		// Only the two request codes defined above are handled; any other result is ignored.
		switch (requestCode) {
		case TAKE_PICTURE:// 当选择拍照时调用
			// The photo is read back from the same path photo() gave the camera.
			if (resultCode == RESULT_OK) {
				// A null bitmap, for example when the camera wrote nothing, skips the upload
				// completely.
				Bitmap bmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/test/workupload.jpg");
				if (bmap!=null) {
					
					// Width and height are both divided by the factor that reckonThumbnail returns
					// for a 500 by 500 target; a factor of 4 turns 2000 by 1500 into 500 by 375.
					int reckonThumbnail = ImageThumbnail.reckonThumbnail(bmap.getWidth(), bmap.getHeight(), 500,500); 
					Bitmap bitmapMin = ImageThumbnail.PicZoom(bmap, bmap.getWidth()/reckonThumbnail, bmap.getHeight()/reckonThumbnail);
				    if(bmap.isRecycled()){
					      bmap.recycle();
					     }
				    // The current time in milliseconds names the saved thumbnail, and the stored
				    // image path is the one updatePhoto uploads.
				    String name = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bitmapMin, name);
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(FileUtils.getFileDir(name));
					imageItem.setBitmap(bitmapMin);
					// The photo is added to the shared list without clearing it first, and
					// updatePhoto uploads every entry in the list.
					Bimp.tempSelectBitmap.add(imageItem);
					updatePhoto();
				}
			}
			break;
		case LOCAL_PICTURE:// 当选择本地图片时调用
			// Album results are processed only for 1 to 8 selected images; with 0 or 9 or more,
			// nothing is shrunk or uploaded.
			if (Bimp.tempSelectBitmap.size() > 0 && Bimp.tempSelectBitmap.size() < 9) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					Bitmap bitmap = Bimp.tempSelectBitmap.get(i).getBitmap();
					if (bitmap!=null) {
						int reckonThumbna = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 500,500); 
						Bitmap zoomBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth()/reckonThumbna, bitmap.getHeight()/reckonThumbna);
					    if(bitmap.isRecycled()){
					    	bitmap.recycle();
					     }
					   // Each list entry's bitmap is replaced in place by its scaled copy, while
					   // its image path stays the same for the upload.
					   Bimp.tempSelectBitmap.get(i).setBitmap(zoomBitmap);
					}

				}
				System.out.println("====size2=="+Bimp.tempSelectBitmap.size());
				updatePhoto();
			}
			break;
		}

	}

	/**
	 * Runs on the thread that created the activity, so the upload callback can update iv_icon
	 * through it. It sets each selected bitmap in turn, which leaves the last entry showing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == notify) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					iv_icon.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
				}
			}
			
		};
	};
	private final static int notify = 0x1;

	public static Bitmap bimap;
	/**
	 * Sends every entry of the shared selection list as a multipart file field. On success it
	 * stores the returned path as the new avatar URL, updates the icon and reports RESULT_OK to
	 * the caller.
	 */
	private void updatePhoto() {
		File[] picArr = null;
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			picArr = new File[Bimp.tempSelectBitmap.size()];
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
				picArr[i] = file;
			}

		}
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		if (picArr != null && picArr.length > 0) {
			for (int i = 0; i < picArr.length; i++) {
					try {
						// Fields are numbered from 1 by list position. A file that cannot be
						// opened is only logged, so its number is missing from the request, while
						// the other files still go out.
						params.put("file" + (i + 1), picArr[i]);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
			}
		}
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.updatePhoto.address, params,
				new GameBaseAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
							JSONObject response;
							try {
								response = new JSONObject(t.toString());
								String success = JSONHandler.getKeyJson("success", response.toString());
								String messageCode = JSONHandler.getKeyJson("messagecode", response.toString());
								String message = JSONHandler.getKeyJson("message", response.toString());
								// Any other failure code shows the server's message. Parse errors
								// are only logged, so the screen stays unchanged.
								if ("true".equals(success)) {
									String iocpath = JSONHandler.getKeyJson("iocpath", response.toString());
									MyApplication.myGameInfo.setHeadUrl(iocpath);
									handler.sendEmptyMessage(notify);
									setResult(RESULT_OK);
									showToast("头像更改成功");
								} else if ("900".equals(messageCode)) {
									// 令牌失效，刷新后重新上传
									RefreshToken refreshToken = new RefreshToken(GameInfoActivity.this, new RefreshToken.RefreshTokenListener() {
										@Override
										public void RefreshData() {
											updatePhoto();
										}
									});
									// After the token is refreshed, the listener calls updatePhoto
									// again, which rebuilds the file list from the same shared
									// selection.
									refreshToken.getGameToken(true);
								} else {
									showToast(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						
					}
				});
	}
	
	/**
	 * 获取成绩详情
	 */
	private void getScoreDetail() {
		// Requests the score summary for the user id in the launch intent and shows it through
		// initData. A messagecode of 900 triggers a token refresh, after which this method runs
		// again.
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		// The id is read from the intent on each call, so a retry after a token refresh sends the
		// same id.
		String userid = getIntent().getStringExtra("userid");
		params.put("userid", userid);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.scoreDetail.address, params,
				new GameBaseAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject response;
						try {
							response = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success",
									response.toString());
							String messageCode = JSONHandler.getKeyJson(
									"messagecode", response.toString());
							String message = JSONHandler.getKeyJson("message",
									response.toString());
							if ("true".equals(success)) {
								
								gameScore = JSONHandler.getBean(
									response.toString(), "data",
									GameScore.class);
								// When the data section is missing or cannot be mapped, the
								// counters and chart are left as they were.
								if(gameScore != null){
									initData();
								}
							} else if ("900".equals(messageCode)) {
								// The listener runs getScoreDetail again once getGameToken has
								// obtained a new token.
								RefreshToken refreshToken = new RefreshToken(GameInfoActivity.this, new RefreshToken.RefreshTokenListener() {

									@Override
									public void RefreshData() {
										getScoreDetail();
									}
								});
								refreshToken.getGameToken(true);
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
