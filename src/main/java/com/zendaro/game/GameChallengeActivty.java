/*
 * Runs one room of a turn-based multiplayer quiz, driven by JSON messages from a bound
 * BarrageServices instance. initview wires the views into slot arrays and binds the service with
 * room details. It then registers a local receiver that hands each broadcast "message" to
 * BarrageHandler on the main thread. The handler stores the "result" code in the static state and
 * acts on it: 1 starts the waiting screen, 2 and 3 deliver a question and whose turn it is, 4
 * names the winner, and 5 reports a player leaving. Answers go back through the service as type
 * "2" JSON, either from the submit button or from the timer expiring. onDestroy sends a closing
 * message, then unregisters and unbinds.
 */
package com.zendaro.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Player;
import com.zendaro.util.ToastShow;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.TimerTextView;
import com.nordevan.sdk.util.TextViewWithImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GameChallengeActivty extends BaseActionBarActivity implements OnClickListener{
	/**
	 * Only intents with this action reach mReceiver, and each must carry the JSON text in its
	 * "message" extra.
	 */
	public static final String HEART_BEAT_ACTION="org.feng.heart_beat_ACTION";
	/**
	 * Bundle key that carries the raw JSON string from mReceiver to BarrageHandler.
	 */
	private  static String KEY_CONTENT="MESSAGE_KEY";
	private LocalBroadcastManager lbm;//本应用内广播
	private ImageView leftBtn; 
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	@ViewInject(id=R.id.tv_A) TextView tv_A; 
	@ViewInject(id=R.id.tv_B)  TextView tv_B; 
	@ViewInject(id=R.id.tv_C) TextView tv_C;
	@ViewInject(id=R.id.tv_D) TextView tv_D;
	@ViewInject(id=R.id.tv_nameA) TextView tv_nameA;
	@ViewInject(id=R.id.tv_nameB) TextView tv_nameB;
	@ViewInject(id=R.id.tv_nameC) TextView tv_nameC;
	@ViewInject(id=R.id.tv_nameD) TextView tv_nameD;
	@ViewInject(id=R.id.tv_submit) TextView tv_submit;
	@ViewInject(id=R.id.tv_content) TextView tv_content;
	@ViewInject(id=R.id.tv_back) TextView tv_back;
	@ViewInject(id=R.id.doProgress) TimerTextView tv_Timer;
	@ViewInject(id=R.id.iv_A) ImageView iv_A;
	@ViewInject(id=R.id.iv_B) ImageView iv_B;
	@ViewInject(id=R.id.iv_C) ImageView iv_C;
	@ViewInject(id=R.id.iv_D) ImageView iv_D;
	@ViewInject(id=R.id.iv_iconA) ImageView iv_iconA;
	@ViewInject(id=R.id.iv_iconB) ImageView iv_iconB;
	@ViewInject(id=R.id.iv_iconC) ImageView iv_iconC;
	@ViewInject(id=R.id.iv_iconD) ImageView iv_iconD;
	@ViewInject(id=R.id.iv_bottom) ImageView iv_bottom;
	@ViewInject(id=R.id.layoutA) LinearLayout layoutA;
	@ViewInject(id=R.id.layoutB) LinearLayout layoutB;
	@ViewInject(id=R.id.layoutC) LinearLayout layoutC;
	@ViewInject(id=R.id.layoutD) LinearLayout layoutD;
	@ViewInject(id=R.id.layoutVS) LinearLayout layoutVS;
	@ViewInject(id=R.id.ll_Wait) LinearLayout ll_Wait;
	@ViewInject(id=R.id.ll_bottom) LinearLayout ll_bottom;
	@ViewInject(id=R.id.ll_Wait_penper) LinearLayout ll_Wait_penper;
	@ViewInject(id=R.id.ll_A) LinearLayout ll_A;
	@ViewInject(id=R.id.ll_B) LinearLayout ll_B;
	@ViewInject(id=R.id.ll_C) LinearLayout ll_C;
	@ViewInject(id=R.id.ll_D) LinearLayout ll_D;
	@ViewInject(id=R.id.doc1) TextView doc1;
	@ViewInject(id=R.id.doc2) TextView doc2;
	@ViewInject(id=R.id.doc3) TextView doc3;
	/**
	 * Created the first time a case 4 message needs it, then reused; show() skips a dialog that is
	 * already showing.
	 */
	IfLoserDoDialog loserDialog;
	public IfWinDoDialog winDialog ;
	/**
	 * Id of the player whose turn it is, taken from the latest case 2 or 3 message; onDestroy
	 * compares it with the local user to choose which leave message to send.
	 */
	private String userID="" ;
	/**
	 * Correct option for the current topic, upper-cased so it compares directly with the letters
	 * "A" to "D" stored in answer.
	 */
	private String key="";
	private String winner;
	/**
	 * Read from the launching intent: "1" shows self and one opponent with the VS panel, "2" hides
	 * VS and uses up to four player slots.
	 */
	public String status="1";
	/**
	 * Index 0 of these arrays is always the local user, and indexes 1 to 3 hold the other players
	 * as createUser assigns them.
	 */
	private TextView[] nameList=new TextView[4];
	/**
	 * Holds one more entry than the other slot arrays: index 4 is the VS panel, so loops over
	 * layoutList also visit it.
	 */
	private LinearLayout[] layoutList=new LinearLayout[5];
	private ImageView[] ivList= new ImageView[4];
	private ImageView[] iconList= new ImageView[4];
	/**
	 * Empty means no option is chosen; submit refuses to send in that case, and upQuestion clears
	 * it for each new topic.
	 */
	private String answer="";
	private BarrageHandler barragehandler;
	/**
	 * Static, so it is shared with the dialog classes and any other instance; holds the last
	 * "result" code received and is set back to -1 in onDestroy.
	 */
	public static int state=-1;
	/**
	 * Set from the intent first, then overwritten by the "roomID" of every case 2 or 3 message
	 * that carries a topic.
	 */
	public static String roomID;
	private String exituserID;
	private String lastUserID;
	private String lastResult;
	/**
	 * Every player except the local user, rebuilt from gameInfoList each time createUser runs.
	 */
	private List<GameInfo> gameElseInfoList=new ArrayList<GameInfo>();     
    private List<GameInfo> gameInfoList=new ArrayList<GameInfo>();     
	private Player player;
	private SeekBar skbProgress;
	String asnwer="";
	/**
	 * 1 for a correct answer and 0 for a wrong one, sent to the server as a string.
	 */
	int result;
	BarrageServices bindService;
	/**
	 * True once bindService accepts the bind or the connection arrives; unBind checks it, so a
	 * second call after case 4 already unbound does nothing.
	 */
	private boolean flag;

	/**
	 * bindService stays null until onServiceConnected runs, so anything that sends through the
	 * service before then reaches the catch blocks around it.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BarrageServices.MyBinder binder = (BarrageServices.MyBinder) service;
			bindService = binder.getService();
			flag = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏，无状态栏
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.game_challenge_main);
		initview();
	}

	private void initview() {
		// If the extra is missing, status is null; createUser then leaves the initial visibilities
		// alone and fills other players into slots 1 to 3.
		status = getIntent().getStringExtra("status");
		tv_submit.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_Timer.setTypeface(Typeface.createFromAsset(getAssets(), "HuaKang.ttf"));
		// Must run before bindService() below, which copies roomID into the bind intent.
		roomID=getIntent().getStringExtra("roomID");
		nameList[0]=tv_nameA;
		nameList[1]=tv_nameB;
		nameList[2]=tv_nameC;
		nameList[3]=tv_nameD;
		layoutList[0]=layoutA;
		layoutList[1]=layoutB;
		layoutList[2]=layoutC;
		layoutList[3]=layoutD;
		layoutList[4]=layoutVS;
		ivList[0]=iv_A;
		ivList[1]=iv_B;
		ivList[2]=iv_C;
		ivList[3]=iv_D;
		iconList[0]=iv_iconA;
		iconList[1]=iv_iconB;
		iconList[2]=iv_iconC;
		iconList[3]=iv_iconD;
		ll_A.setOnClickListener(this);
		ll_B.setOnClickListener(this);
		ll_C.setOnClickListener(this);
		ll_D.setOnClickListener(this);
		// The option image views share the same click handling as the option rows, so tapping
		// either selects the option.
		for (int i = 0; i < ivList.length; i++) {
			ivList[i].setOnClickListener(this);
		}
		for (int i = 0; i < nameList.length; i++) {
			nameList[i].setTypeface(Typeface.createFromAsset(getAssets(), "HuaKang.ttf"));
		}
		tv_Timer.setOnClickListener(this);
		// Created here on the main thread, so the messages the receiver posts run on the UI thread
		// and may touch views.
		barragehandler=new BarrageHandler();
		bindService();
		lbm=LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(HEART_BEAT_ACTION);  
		// The message string is copied into a Bundle because Handler messages carry data only
		// through getData().
		mReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String message=intent.getStringExtra("message");
				Bundle data=new Bundle();
				data.putString(KEY_CONTENT,message);
				Message msg=new Message();
				msg.setData(data);
				barragehandler.sendMessage(msg);
			}
		};
		
		lbm.registerReceiver(mReceiver, mIntentFilter);
        // Not injected like the other views; Player is given this bar to report playback progress
        // and take seeks.
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        player=new Player(skbProgress);
        player.playUrl(ConstAnts.withTestAddress("http://www.mobvcasting.com/android/audio/goodmorningandroid.mp3"));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			// States 2, 3 and 5 mean a game is in progress, so leaving needs confirmation; in any
			// other state the activity closes at once.
			if(state==2||state==3||state==5){
				new hintDoDialog().show();
			}else{
				finish();
			}
			break;
		// Tapping the countdown replays the current audio.
		case R.id.doProgress:
			player.play();
			break;
		case R.id.tv_submit:
			if(TextUtils.isEmpty(answer)){
				showToast("请选择答案");
				return;
			};
			// Stopping the timer first keeps onTimeEnd from sending a second answer for the same
			// turn.
			tv_Timer.stopRun();
			ll_bottom.setVisibility(View.GONE);
			// For example, a topic key "b" is stored as "B"; choosing option B sets answer "B", so
			// result becomes 1.
			if(key.equals(answer)){
				iv_bottom.setVisibility(View.VISIBLE);
				iv_bottom.setImageResource(R.drawable.ask_true);
				result=1;
			}else{
				iv_bottom.setVisibility(View.VISIBLE);
				iv_bottom.setImageResource(R.drawable.ask_false);
				result=0;
			}
			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("roomID", roomID);
				jsonObject.put("type", "2");
				jsonObject.put("userID", MyApplication.myUserID);
				jsonObject.put("result", result+"");
				jsonObject.put("answer", answer);
				// The payload is run through ChangeCharset before it goes out; a false return from
				// sendMessage only shows a toast, and nothing is retried.
				String sendStr = new ChangeCharset().toUTF_8(jsonObject.toString());
					if (!bindService.getiBackService().sendMessage(sendStr)) {
						showToast("提交失败，请检查连接...");
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// seled() only resets the four images, so calling it before or after setting answer gives
		// the same result.
		case R.id.ll_A:
			seled();
			answer="A";
			iv_A.setImageResource(R.drawable.selection_a);
			iv_A.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_B:
			answer="B";
			seled();
			iv_B.setImageResource(R.drawable.selection_b);
			iv_B.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_C:
			answer="C";
			seled();
			iv_C.setImageResource(R.drawable.selection_c);
			iv_C.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_D:
			answer="D";
			seled();
			iv_D.setImageResource(R.drawable.selection_d);
			iv_D.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_A:
			seled();
			answer="A";
			iv_A.setImageResource(R.drawable.selection_a);
			iv_A.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_B:
			answer="B";
			seled();
			iv_B.setImageResource(R.drawable.selection_b);
			iv_B.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_C:
			answer="C";
			seled();
			iv_C.setImageResource(R.drawable.selection_c);
			iv_C.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_D:
			answer="D";
			seled();
			iv_D.setImageResource(R.drawable.selection_d);
			iv_D.setBackgroundResource(R.drawable.level_selectionbg_selected);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The seconds are split into minutes and seconds, for example 75 gives {0, 1, 15, 21}; upUser
	 * passes 0, which gives {0, 0, 0, 21}.
	 */
	protected void showTime(final int time) {
		long timenow = time;
		long starttime = 21;

		//{小时, 分钟, 秒, 起始值}
		long[] times ={0,timenow/60,timenow%60,starttime};
		tv_Timer.setTimes(times);
		// On expiry the same type "2" message as submit is sent, but with an empty answer; result
		// is 1 only when key is empty.
		tv_Timer.setOnTimeEndListener(new TimerTextView.onTimeEndListener() {
			
			@Override
			public void onTimeEnd() {
				ToastShow.showToast(GameChallengeActivty.this, "规定时间内没作答视为回答错误");
				ll_bottom.setVisibility(View.GONE);
				if(key.equals("")){
					iv_bottom.setVisibility(View.VISIBLE);
					iv_bottom.setImageResource(R.drawable.ask_true);
					result=1;
				}else{
					iv_bottom.setVisibility(View.VISIBLE);
					iv_bottom.setImageResource(R.drawable.ask_false);
					result=0;
				}
				try {
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("roomID", roomID);
					jsonObject.put("type", "2");
					jsonObject.put("userID", MyApplication.myUserID);
					jsonObject.put("result", result+"");
					jsonObject.put("answer", "");
					String sendStr = new ChangeCharset().toUTF_8(jsonObject.toString());
						if (!bindService.getiBackService().sendMessage(sendStr)) {
							showToast("提交失败，请检查连接...");
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The listener is registered before the timer starts, so a countdown that ends at once
		// still reports.
		tv_Timer.beginRun();
	}
	
	
	/**
	 * Puts all four options back to their unselected images and backgrounds; callers then
	 * highlight the chosen one.
	 */
	public void seled() {
		iv_A.setImageResource(R.drawable.selection_no_a);
		iv_A.setBackgroundResource(R.drawable.level_selectionbg_normal);
		iv_B.setImageResource(R.drawable.selection_no_b);
		iv_B.setBackgroundResource(R.drawable.level_selectionbg_normal);
		iv_C.setImageResource(R.drawable.selection_no_c);
		iv_C.setBackgroundResource(R.drawable.level_selectionbg_normal);
		iv_D.setImageResource(R.drawable.selection_no_d);
		iv_D.setBackgroundResource(R.drawable.level_selectionbg_normal);
	}
	
	/**
	 * TextViewWithImage is given ConstAnts.IMG_CATCH_DIR and renders content into the given view.
	 */
	public  void textViewShow(TextView tv_content,String content){
			TextViewWithImage twi = new TextViewWithImage(this, ConstAnts.IMG_CATCH_DIR);
			twi.show(tv_content, content);
	}
	

	/**
	 * Fills only the four option texts; callers set tv_content and key themselves.
	 */
	public void upQuestion(DS_Exam_detail_ques topic) {
		seled();
		answer="";
		textViewShow(tv_A, topic.getSelectA());
		textViewShow(tv_B, topic.getSelectB());
		textViewShow(tv_C, topic.getSelectC());
		textViewShow(tv_D, topic.getSelectD());
	}
	
	/**
	 * Call only after initview has filled the slot arrays; it reads gameInfoList as set by the
	 * latest case 1 or 2 message.
	 */
	public void createUser(){
		// Cleared first because this runs on every users update, and stale entries would otherwise
		// be drawn again.
		gameElseInfoList.clear();
		if ("1".equals(status)) {
			layoutList[0].setVisibility(View.INVISIBLE);
			layoutList[1].setVisibility(View.GONE);
			layoutList[2].setVisibility(View.GONE);
			layoutList[3].setVisibility(View.INVISIBLE);
			layoutList[4].setVisibility(View.VISIBLE);
		}else if ("2".equals(status)) {
			layoutList[0].setVisibility(View.INVISIBLE);
			layoutList[1].setVisibility(View.INVISIBLE);
			layoutList[2].setVisibility(View.INVISIBLE);
			layoutList[3].setVisibility(View.INVISIBLE);
			layoutList[4].setVisibility(View.GONE);
		}
		
		// The local user always goes into slot 0; the tag set on the slot and icon is the user id
		// that upUser, upInfo and exitUpInfo later match on.
		for (int k= 0; k < gameInfoList.size(); k++) {
			if (MyApplication.myUserID.equals(gameInfoList.get(k).getUserID())) {
				layoutList[0].setVisibility(View.VISIBLE);
				tv_nameA.setText(gameInfoList.get(k).getUsername());
				ImgShow.display(iv_iconA,gameInfoList.get(k).getIocpath());
				layoutList[0].setTag(gameInfoList.get(k).getUserID());
				iconList[0].setTag(gameInfoList.get(k).getUserID());
			}else{
				gameElseInfoList.add(gameInfoList.get(k));
			}
		}
		
		if(gameInfoList!=null){
			// In two-player mode each other player overwrites slot 3, so only the last one in the
			// list stays visible.
			if ("1".equals(status)) {
				for (int i = 0; i < gameElseInfoList.size(); i++) {
					layoutList[3].setVisibility(View.VISIBLE);
					nameList[3].setText(gameElseInfoList.get(i).getUsername());
					ImgShow.display(iconList[3],gameElseInfoList.get(i).getIocpath());
					layoutList[3].setTag(gameElseInfoList.get(i).getUserID());
					iconList[3].setTag(gameElseInfoList.get(i).getUserID());
				}
			}else{
				// Other players fill slots 1 to 3 in list order; for example, two others become
				// slots 1 and 2, and slot 3 stays invisible.
				for (int i = 0; i < gameElseInfoList.size(); i++) {
					layoutList[i+1].setVisibility(View.VISIBLE);
					nameList[i+1].setText(gameElseInfoList.get(i).getUsername());
					ImgShow.display(iconList[i+1],gameElseInfoList.get(i).getIocpath());
					layoutList[i+1].setTag(gameElseInfoList.get(i).getUserID());
					iconList[i+1].setTag(gameElseInfoList.get(i).getUserID());
				}
			}
		}
	}
	
	/**
	 * Reads GameHome.userGameInfo, so that object must be set before this activity starts.
	 * BIND_AUTO_CREATE creates the service if needed, and the boolean result is stored in flag.
	 */
	public void bindService() {
		Intent intent = new Intent(GameChallengeActivty.this,
				BarrageServices.class);
		intent.putExtra("roomID", roomID);
		intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
		intent.putExtra("username", MyApplication.myUserAcount);
		intent.putExtra("organname", GameHome.userGameInfo.getOrganname());
		intent.putExtra("rank", GameHome.userGameInfo.getIntegral());
		intent.putExtra("type", "1");
		flag = bindService(intent , conn ,BIND_AUTO_CREATE);
	}

	/**
	 * Set in onDestroy and checked in onRestart, which binds again and clears it.
	 */
	boolean isStopService=false;
	public void unBind() {
		if (flag) {
			unbindService(conn);
			System.out.println("====unBind=222==");
			flag = false;
		}
	}

	/**
	 * Does nothing until onServiceConnected has stored the service.
	 */
	public void statService() {
		if (bindService != null) {
			bindService.startSocket();
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		if(isStopService){
			bindService();
			isStopService=false;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Audio is stopped first, and state is reset, before the leave message goes out.
		if(player!=null){
			player.stop();
		}
		state=-1;
		if(bindService!=null){
			try {
				JSONObject object=new JSONObject();
				// When it is the local user's turn, leaving is reported as a type "2" answer with
				// result "0", which counts as wrong; otherwise a type "0" message is sent.
				if(MyApplication.myUserID.equals(userID)){
					object.put("roomID", roomID);
					object.put("userID", MyApplication.myUserID);
					object.put("type", "2");
					object.put("answer","");
					object.put("result","0");
				}else{
					object.put("roomID", roomID);
					object.put("userID", MyApplication.myUserID);
					object.put("type", "0");
				}
				// Sent while the service is still bound, since unBind runs only at the end of this
				// method.
				bindService.getiBackService().sendMessage(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		lbm.unregisterReceiver(mReceiver);
		// Clears the self-rescheduling dot messages so the animation handler stops posting to
		// itself.
		docHandler.removeCallbacksAndMessages(null);
		System.out.println("====onDestroy=222==");
		unBind();
		isStopService=true;
	}

	/**
	 * Icons whose tag does not equal userID, including untagged ones, get the plain background;
	 * only the matching icon is highlighted.
	 */
	public void upUser(String userID) {
		for (int j = 0; j < iconList.length; j++) {
			iconList[j].setBackgroundResource(R.drawable.ic_no_selector);
			if(userID.equals(iconList[j].getTag())){
				iconList[j].setBackgroundResource(R.drawable.ic_selector);
			}
		}
		iv_bottom.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		// Only the player whose turn it is sees the answer bar and a running timer; every other
		// client stops its timer.
		if(MyApplication.myUserID.equals(userID)){
			ll_bottom.setVisibility(View.VISIBLE);
			showTime(0);
		}else{
			tv_Timer.stopRun();
		}
	}
	
	/**
	 * Scans the slots for the tag that matches the leaving user, greys that name and stops at the
	 * first match; the untagged VS entry never matches.
	 */
	public void exitUpInfo(String userID){
		for (int m = 0; m < layoutList.length; m++) {
			if(userID.equals(layoutList[m].getTag())){
				showToast(nameList[m].getText().toString()+"退出了游戏");
				nameList[m].setTextColor(Color.parseColor("#6B7783"));
				return;
			}
		}
	}
	
	/**
	 * Only a wrong result, "0", changes anything; a correct one leaves all names as they are.
	 */
	public void upInfo(String lastUserID, String lastResult) {
		if("0".equals(lastResult)){
			for (int i = 0; i < layoutList.length; i++) {
				// This runs once, at i == 0: if the local user answered wrong, a new loser dialog
				// is shown and the own name is greyed.
				if(i == 0 && MyApplication.myUserID.equals(lastUserID)){
					new IfLoserDoDialog(R.drawable.dialog_game_lose).show();
					nameList[0].setTextColor(Color.parseColor("#6B7783"));
				}
				if(lastUserID.equals(layoutList[i].getTag())){
					nameList[i].setTextColor(Color.parseColor("#6B7783"));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors tv_back, so the hardware back key asks for confirmation in the same states;
		// returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(state==2||state==3||state==5){
				new hintDoDialog().show();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class BarrageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message=msg.getData().getString(KEY_CONTENT);

			// state is set before the switch so the dialogs' dismiss listeners see 4 during a case
			// 4 message; a missing "result" becomes 0, which matches no case.
			state=Integer.parseInt(JSONHandler.getKeyJson("result", message)==null?"0":JSONHandler.getKeyJson("result", message));
			try {
				switch (Integer.parseInt(JSONHandler.getKeyJson("result", message)==null?"0":JSONHandler.getKeyJson("result", message))) {
				case 1://游戏开始
					if(!TextUtils.isEmpty(JSONHandler.getKeyJson("reason", message))){
						tv_content.setText(JSONHandler.getKeyJson("reason", message));
					}else{
			        // Image tags in this HTML are resolved through imageGetter.
			        tv_content.setText(Html.fromHtml("测试图片信息：<br><img src=\"" + ConstAnts.withTestAddress("http://pic004.cnblogs.com/news/201211/20121108_091749_1.jpg") + "\" />", imageGetter, null));
					}
			        
					ll_Wait.setVisibility(View.VISIBLE);
					ll_Wait_penper.setVisibility(View.VISIBLE);
					// Starts the dot loop at step 1; it keeps running until a case 2 or 3 message
					// or onDestroy removes its messages.
					docHandler.sendEmptyMessage(1);
					if(player!=null){
						player.stop();
					}
					// The old player is stopped before a new one is made, so two tracks never play
					// at once.
					player=new Player(skbProgress);
			        player.playUrl(ConstAnts.withTestAddress("http://www.mobvcasting.com/android/audio/goodmorningandroid.mp3"));
					gameInfoList = JSONHandler.getBeanList(message, "users", GameInfo.class);
					if(gameInfoList!=null&&gameInfoList.size()>0){
						createUser();
					}
					break;

				case 2:
					// count sets how many rows the ranking dialog shows; a missing value gives 0
					// rows.
					count = Integer.parseInt(JSONHandler.getKeyJson("count", message)==null?"0":JSONHandler.getKeyJson("count", message));
					gameInfoList=JSONHandler.getBeanList(message, "users", GameInfo.class);
					if(gameInfoList!=null&&gameInfoList.size()>0){
						createUser();
					}
					DS_Exam_detail_ques bean=JSONHandler.getBean(message, "topic", DS_Exam_detail_ques.class);
					// The dot loop is cancelled before the wait panels are hidden, so no pending
					// step shows a dot again.
					docHandler.removeCallbacksAndMessages(null);
					ll_Wait.setVisibility(View.GONE);
					ll_Wait_penper.setVisibility(View.GONE);
					if(bean!=null){
						// Turn, room and question are updated only when the message has a "topic";
						// a users-only message changes just the player slots.
						showToast(JSONHandler.getKeyJson("reason", message));
						roomID=JSONHandler.getKeyJson("roomID", message);
						userID=JSONHandler.getKeyJson("userID", message);
						upUser(userID);
						if (bean != null) {
							// Upper-cased so a lower-case key from the server still matches the
							// "A" to "D" letters set by onClick.
							key=bean.getKeys().toUpperCase();
							tv_content.setText(""+bean.getQuestion());
							upQuestion(bean);
						}
					}
					break;
				case 3:
					//显示 对 谁错 抢答
					lastUserID = JSONHandler.getKeyJson("lastUserID", message);
					lastResult = JSONHandler.getKeyJson("lastResult", message);
					if (!TextUtils.isEmpty(lastUserID)) {
						upInfo(lastUserID, lastResult);
					}
					docHandler.removeCallbacksAndMessages(null);
					ll_Wait.setVisibility(View.GONE);
					ll_Wait_penper.setVisibility(View.GONE);
					DS_Exam_detail_ques topic=JSONHandler.getBean(message, "topic", DS_Exam_detail_ques.class);
					if(topic!=null){
						roomID=JSONHandler.getKeyJson("roomID", message);
						userID=JSONHandler.getKeyJson("userID", message);
						upUser(userID);
						tv_content.setText(""+topic.Question);
						if (topic != null) {
							key=topic.getKeys().toUpperCase();
							upQuestion(topic);
						}
					}
					break;
				case 4:
					// 显示 胜败
					winner = JSONHandler.getKeyJson("winner", message);
					// Drops the service binding and clears flag, so the unBind call in onDestroy
					// does nothing.
					unBind();
					if (MyApplication.myUserID.equals(winner)) {
						if (winDialog == null) {
							winDialog = new IfWinDoDialog("", R.drawable.dialog_game_win);
						}
						winDialog.show();
					} else{
						if (loserDialog == null) {
							loserDialog = new IfLoserDoDialog(R.drawable.dialog_game_lose);
						}
						loserDialog.show();
					}
					break;
				case 5:
					//退出
					exituserID = JSONHandler.getKeyJson("exituserID", message);
					if(!TextUtils.isEmpty(exituserID)){
						exitUpInfo(exituserID);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filled from a case 2 message; myAdatpter uses it as its row count, so the ranking list is
	 * empty until one arrives.
	 */
	int count;

	/**
	 * 获取图片
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String url) {
			try {
				// 网络上获取
				Bitmap bitmap = BitmapFactory.decodeStream(new DefaultHttpClient()
								.execute(new HttpGet(url)).getEntity().getContent());
				Drawable drawable = new BitmapDrawable(bitmap);
				drawable.setBounds(0, 0, 100, 100);
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	};

	/**
	 * Loops through four steps: dots appear at 0, 500 and 1000 ms, all hide at 1500 ms, and step 1
	 * runs again at 1700 ms. Only removeCallbacksAndMessages stops it.
	 */
	private Handler docHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				doc1.setVisibility(View.VISIBLE);
				docHandler.sendEmptyMessageDelayed(2, 500);
				break;
			case 2:
				doc2.setVisibility(View.VISIBLE);
				docHandler.sendEmptyMessageDelayed(3, 500);
				break;
			case 3:
				doc3.setVisibility(View.VISIBLE);
				docHandler.sendEmptyMessageDelayed(4, 500);
				break;
			case 4:
				doc1.setVisibility(View.INVISIBLE);
				doc2.setVisibility(View.INVISIBLE);
				doc3.setVisibility(View.INVISIBLE);
				docHandler.sendEmptyMessageDelayed(1, 200);
				break;
			}
		};
	};
	
	/**
	 * Turns the bar position into a playback position in milliseconds and seeks there when the
	 * user lets go.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // The multiplication comes first to keep integer precision: 50 of max 100 with a
                // 200000 ms track gives 100000 ms.
                this.progress = progressValue * player.mediaPlayer.getDuration()
                                / seekBar.getMax();
                System.out.println("=====progress=="+progressValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

                // The seek uses the last value from onProgressChanged, then playback resumes.
                player.mediaPlayer.seekTo(progress);
                
                player.play();

        }

	}

	/**
	 * 退出对话框
	 * 
	 */
	public class  hintDoDialog{
		
		/**
		 * Confirmation before leaving mid-game: the ok button dismisses it and finishes the
		 * activity, which sends the leave message in onDestroy; the no button and the cross only
		 * dismiss it.
		 */
		protected Dialog dialog;
		protected Button button1;
		protected Button button2;
		protected TextView tv_button_no,tv_button_ok;
		protected ImageView iv_dismisscross;
		
		public  hintDoDialog() {
			super();
			dialog=new Dialog(GameChallengeActivty.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_challemg_dialog3);
			tv_button_ok=(TextView) dialog.findViewById(R.id.tv_button_ok);
			tv_button_no=(TextView) dialog.findViewById(R.id.tv_button_no);
			iv_dismisscross=(ImageView) dialog.findViewById(R.id.iv_dismisscross);
			// Neither an outside touch nor a first back press closes it, so the user has to press
			// one of its buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			iv_dismisscross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tv_button_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			tv_button_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		public void show(){
			dialog.show();
		}
		
	}
	
	public class  IfWinDoDialog{
		
		protected Dialog dialog;
		protected Button button1;
		protected Button button2;
		protected TextView tv_content;
		protected ImageView iv_state,iv_dismisscross;
		
		/**
		 * state is a drawable id for the result image, not the game state.
		 */
		public  IfWinDoDialog(String content,int state) {
			super();
			dialog=new Dialog(GameChallengeActivty.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_challemg_dialog);
			tv_content=(TextView) dialog.findViewById(R.id.tv_content);
			iv_state=(ImageView) dialog.findViewById(R.id.iv_state);
			iv_dismisscross=(ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_state.setImageResource(state);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			iv_dismisscross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				// Reads the static state when the dialog closes, so the ranking appears only if no
				// later message has moved state away from 4.
				if(GameChallengeActivty.state==4){
					new rankDoDialog().show();
				}
				}
			});
		}
		
		public void show(){
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	public class IfLoserDoDialog{
		
		protected Dialog dialog;
		protected Button button1;
		protected Button button2;
		protected TextView tv_content;
		protected ImageView iv_state,iv_dismisscross;
		
		/**
		 * Also shown by upInfo mid-game, when state is 3, so closing it then does not open the
		 * ranking.
		 */
		public  IfLoserDoDialog(int state) {
			super();
			dialog=new Dialog(GameChallengeActivty.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_challemg_dialog);
			iv_state=(ImageView) dialog.findViewById(R.id.iv_state);
			iv_dismisscross=(ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_state.setImageResource(state);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			iv_dismisscross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				if(GameChallengeActivty.state==4){
					new rankDoDialog().show();
				}
				}
			});
		}
		
		public void show(){
			// The null and isShowing checks let the reused case 4 instance be shown again without
			// stacking a second show.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
		
	}
	
	/** * dialog按返回键没有反应 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode,KeyEvent event) {
			// Only the first back press is consumed; repeated presses and other keys return false
			// and get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	
	/**
	 * Ranking list shown after a win or loss dialog closes in state 4; a new dialog and adapter
	 * are made on each call.
	 */
	public class rankDoDialog{
		
		protected Dialog dialog;
		protected Button button1;
		protected Button button2;
		protected TextView tv_content;
		protected ImageView iv_dismisscross;
		protected ListView listView;
		
		public  rankDoDialog() {
			super();
			dialog=new Dialog(GameChallengeActivty.this, R.style.MyGameDialog);
			dialog.setContentView(R.layout.game_challemg_dialog2);
			listView = (ListView) dialog.findViewById(R.id.listView);
			listView.setAdapter(new myAdatpter());
			iv_dismisscross=(ImageView) dialog.findViewById(R.id.iv_dismisscross);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			iv_dismisscross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		public void show(){
			dialog.show();
		}
		
	}
	
	public void clearAnswer(){
	}
	public String getAnswer(){
		return "";
	}
	
	/**
	 * Row count comes from the activity's count field; items have no backing data, so getItem
	 * returns null and getItemId returns 0.
	 */
	public class myAdatpter extends BaseAdapter{

		
		@Override
		public int getCount() {
			return count;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Inflates a row only when none is recycled, and keeps its child views in a ViewHolder
			// tag so recycled rows skip findViewById.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(GameChallengeActivty.this).inflate(
						R.layout.result_rank_item, null);
				holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
				holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Positions 0 and 1 get the win badge, and every later position gets the loser badge.
			if (position == 0) {
				holder.tv_number.setBackgroundResource(R.drawable.win);
			} else if(position==1){
				holder.tv_number.setBackgroundResource(R.drawable.win);
			}else if(position==2){
				holder.tv_number.setBackgroundResource(R.drawable.loser);
			}else {
				holder.tv_number.setBackgroundResource(R.drawable.loser);
			}
			// Even positions 0, 2, 4 are transparent, and odd positions 1, 3 use the brown color,
			// which gives alternating stripes.
			if ((position + 1) % 2 == 1) {
				holder.layout.setBackgroundResource(android.R.color.transparent);
			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#A55829"));
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so getView can reach them from the tag without searching the
		 * layout again.
		 */
		class ViewHolder{
			TextView tv_number,tv_name,tv_content;
			LinearLayout layout;
			ImageView iv_icon;
		}
		
	}

}
