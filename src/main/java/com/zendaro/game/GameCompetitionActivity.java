/*
 * Runs one quiz level: it fetches the level's multiple-choice questions from the server, shows one
 * at a time with options A to D, checks the player's choice and tracks how far the player has
 * unlocked. Progress lives in a SharePrefSaver scoped by the "position" extra and the user id,
 * keyed by that position, holding one more than the highest unlocked question index. onCreate
 * reads the intent extras, initview restores num and lastNum from that store, and
 * getGameItemTopicList loads the questions and then shows question num. A correct submit raises
 * the stored progress and broadcasts "update_button"; the inner dialog classes handle the answer
 * card, feedback, navigation and moving on to the next level.
 */
package com.zendaro.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.SFProgrssDialog;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.ToastShow;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class GameCompetitionActivity extends BaseActionBarActivity implements OnClickListener {
	@ViewInject(id = R.id.btn_left)
	ImageView ivback;
	@ViewInject(id = R.id.doProgress)
	TextView doProgress;
	@ViewInject(id = R.id.tv_back)
	TextView tv_back;
	@ViewInject(id = R.id.tv_submit)
	TextView tv_submit;

	@ViewInject(id = R.id.iv_A)
	ImageView iv_A;
	@ViewInject(id = R.id.iv_B)
	ImageView iv_B;
	@ViewInject(id = R.id.iv_C)
	ImageView iv_C;
	@ViewInject(id = R.id.iv_D)
	ImageView iv_D;

	@ViewInject(id = R.id.tv_content)
	TextView tv_content;
	@ViewInject(id = R.id.tv_A)
	TextView tv_A;
	@ViewInject(id = R.id.tv_B)
	TextView tv_B;
	@ViewInject(id = R.id.tv_C)
	TextView tv_C;
	@ViewInject(id = R.id.tv_D)
	TextView tv_D;

	@ViewInject(id = R.id.ll_A)
	LinearLayout ll_A;
	@ViewInject(id = R.id.ll_B)
	LinearLayout ll_B;
	@ViewInject(id = R.id.ll_C)
	LinearLayout ll_C;
	@ViewInject(id = R.id.ll_D)
	LinearLayout ll_D;
	@ViewInject(id = R.id.ll_layout)
	LinearLayout ll_layout;

	@ViewInject(id = R.id.Button1)
	Button Button1;
	@ViewInject(id = R.id.Button2)
	Button Button2;
	@ViewInject(id = R.id.Button3)
	Button Button3;

	// 总题目数量
	private int quesTotalNum = 0;
	// 已做题目数量
	private int quesHavedoNum = 1;
	// 当前题目下标
	private int num;
	/**
	 * Index of the furthest unlocked question; answer-card buttons at or below it are enabled.
	 * Raised on a correct answer at the frontier or by "next" in the correct-answer dialog.
	 */
	private int lastNum;
	private int hight;
	private int width;
	private List<List<Button>> buttonList = new ArrayList<List<Button>>();
	private List<Button> buttonAllList = new ArrayList<Button>();
	private List<List<ImageView>> ivList = new ArrayList<List<ImageView>>();
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	HashMap<Integer, Boolean> strMap = new HashMap<Integer, Boolean>();

	private ArrayList<View> views = new ArrayList<View>();
	private MyViewPager viewPager;
	/**
	 * Replaced by the parsed server response; until that arrives it is empty, so upQuestion and
	 * submit do nothing.
	 */
	public List<GameTopicBean> listTopicInfo = new ArrayList<GameTopicBean>();
	/**
	 * Lowercase letter of the current choice, or "" when nothing is picked; upQuestion clears it
	 * for each new question.
	 */
	String answer = "";

	/**
	 * Static, so these are shared by every instance of this activity in the process rather than
	 * per screen.
	 */
	public static ArrayList<DS_Exam_detail_ques> examDetailList = new ArrayList<DS_Exam_detail_ques>();
	public static HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	private UserGameInfo userGameInfo;
	private GameLevelInfo gameInfo;
	private SharePrefSaver saver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_competition_main);

		// gameInfo must be present because getGameItemTopicList reads its giid before any request
		// is sent.
		gameInfo = (GameLevelInfo) getIntent().getSerializableExtra("gameLevelInfo");
		userGameInfo = (UserGameInfo) getIntent().getSerializableExtra("info");
		// The preference file name joins "DOPROGRE", the level position and the user id, so each
		// level and user combination reads its own progress.
		saver = new SharePrefSaver(getApplicationContext(), "DOPROGRE" + getIntent().getIntExtra("position", 0) + MyApplication.myUserID);
		initview();
		getGameItemTopicList();
	}

	private void initview() {
		// When the stored progress reads 0, the level is marked as started with the first question
		// unlocked, and listeners are told the level now has progress 1.
		if (saver.readInt(getIntent().getIntExtra("position", 0) + "") == 0) {
			saver.save(getIntent().getIntExtra("position", 0) + "", 1);
			Intent localIntent = new Intent("update_button");
			localIntent.putExtra("num", 1);
			sendBroadcast(localIntent, "com.zendaro.main3guangxi.permissions.broadcast");

		}

		// Stored progress is a count, so one is subtracted to get an index; a stored 3 resumes at
		// the third question with questions 1 to 3 open on the card.
		lastNum = saver.readInt(getIntent().getIntExtra("position", 0) + "") - 1;
		num = saver.readInt(getIntent().getIntExtra("position", 0) + "") - 1;
		tv_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_A.setOnClickListener(this);
		iv_B.setOnClickListener(this);
		iv_C.setOnClickListener(this);
		iv_D.setOnClickListener(this);
		ll_A.setOnClickListener(this);
		ll_B.setOnClickListener(this);
		ll_C.setOnClickListener(this);
		ll_D.setOnClickListener(this);
		doProgress.setOnClickListener(this);
		// The typeface is created from the bundled asset each time; the same font is loaded again
		// in the dialogs and for every grid cell.
		Typeface face = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");// 申明字体文件
		doProgress.setTypeface(face);
	}

	/**
	 * Resets all four option images to their unselected look. Each choice handler calls it first
	 * so only one option ever shows as selected.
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

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Tapping the progress counter opens the answer card for jumping between unlocked
		// questions.
		case R.id.doProgress:
			new IfBegin().show();
			break;

		case R.id.tv_back:
			finish();
			break;

		// The image and its surrounding row both select the same letter, so a tap anywhere on the
		// option works.
		case R.id.iv_A:// 选择答案
			seled();
			answer = "a";
			iv_A.setImageResource(R.drawable.selection_a);
			iv_A.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_B:
			seled();
			answer = "b";
			iv_B.setImageResource(R.drawable.selection_b);
			iv_B.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_C:
			seled();
			answer = "c";
			iv_C.setImageResource(R.drawable.selection_c);
			iv_C.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.iv_D:
			seled();
			answer = "d";
			iv_D.setImageResource(R.drawable.selection_d);
			iv_D.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_A:// 选择答案
			seled();
			answer = "a";
			iv_A.setImageResource(R.drawable.selection_a);
			iv_A.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_B:
			seled();
			answer = "b";
			iv_B.setImageResource(R.drawable.selection_b);
			iv_B.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_C:
			seled();
			answer = "c";
			iv_C.setImageResource(R.drawable.selection_c);
			iv_C.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		case R.id.ll_D:
			seled();
			answer = "d";
			iv_D.setImageResource(R.drawable.selection_d);
			iv_D.setBackgroundResource(R.drawable.level_selectionbg_selected);
			break;
		// The correct answer is lowercased before comparing, so a server answer of "A" matches the
		// stored "a".
		case R.id.tv_submit:
			if (TextUtils.isEmpty(answer)) {
				ToastShow.showToast(this, "请选择答案");
				return;
			}
			// Guards against submitting before the questions arrive or with num out of range.
			if (listTopicInfo != null && listTopicInfo.size() > num) {
				if (answer.equals(listTopicInfo.get(num).getAnswer().toLowerCase())) {
					// Answering the last question opens the win dialog without writing progress.
					if (num == listTopicInfo.size() - 1) {
						new IfQuestionsWin().show();
					} else {
						// Progress only advances when the frontier question is answered. With
						// lastNum 2 and num 2, a correct answer makes lastNum 3, then saves and
						// broadcasts 4; re-answering question index 1 later keeps lastNum 3 and
						// re-saves 4.
						if (lastNum == num) {
							lastNum = lastNum + 1;
						}

						saver.save(getIntent().getIntExtra("position", 0) + "", lastNum + 1);
						Intent localIntent = new Intent("update_button");
						localIntent.putExtra("num", lastNum + 1);
						sendBroadcast(localIntent, "com.zendaro.main3guangxi.permissions.broadcast");
						// The dialog reads the remark of question num, so num must still point at
						// the answered question here.
						new IfQuestionsTrue().show();
					}

				} else {
					new IfQuestionsFalst().show();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Shows the one-based position over the total, for example "3/10" when num is 2 and there are
	 * ten questions.
	 */
	private void setQuesNum(int num) {
		doProgress.setText(num + "/" + quesTotalNum);

	};

	/**
	 * Listens for "update_button" and only accepts senders that hold the app's broadcast
	 * permission.
	 */
	private void UpdateBrocastReceiver() {
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("update_button");
		registerReceiver(brocastReceiver, localIntentFilter, "com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/**
	 * Receives the progress broadcasts and takes no action on them.
	 */
	class UpdateBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 刷新广播
	private UpdateBrocastReceiver brocastReceiver;
	SFProgrssDialog sfProgress;

	/**
	 * Posts the level's giid and the "gameid" extra, then parses the "data" array of the response
	 * into GameTopicBean items.
	 */
	private void getGameItemTopicList() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("giid", gameInfo.getGiid());
		params.put("gameid", getIntent().getStringExtra("gameid"));
		FinalHttps http = new FinalHttps();
		http.post(HttpInterface.GameItemTopicList.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					listTopicInfo = JSONHandler.getBeanList(t.toString(), "data", GameTopicBean.class);
					// A null parse result keeps the previous empty list, so the screen stays
					// blank; parse exceptions are printed and otherwise swallowed.
					if (listTopicInfo != null) {
						quesTotalNum = listTopicInfo.size();
						setQuesNum(num + 1);

						// initview runs again to reload num and lastNum from the store; the stored
						// value is no longer 0 by now, so no second broadcast is sent.
						initview();
						upQuestion(num);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/** 更新Layout */
	protected void upQuestion(int questionNum) {
		// Out-of-range indexes are ignored. Otherwise it clears the previous selection and fills
		// in the question text and the four option texts.
		if (listTopicInfo.size() > questionNum) {
			seled();
			answer = "";

			tv_content.setText(listTopicInfo.get(questionNum).getQuestion());
			tv_A.setText(listTopicInfo.get(questionNum).getSelectA());
			tv_B.setText(listTopicInfo.get(questionNum).getSelectB());
			tv_C.setText(listTopicInfo.get(questionNum).getSelectC());
			tv_D.setText(listTopicInfo.get(questionNum).getSelectD());

		}

	}

	/**
	 * Backs the answer card: one numbered button per question, where buttons up to lastNum jump to
	 * that question and close the dialog, and later ones are shown locked.
	 */
	public class TestAdatpter extends BaseAdapter {
		class ViewHolder {
			TextView title;
			ImageView img;
			Button button;
		}

		public TestAdatpter(Dialog dialog) {
			this.dialog = dialog;
		}

		Dialog dialog;

		@Override
		public int getCount() {

			return quesTotalNum;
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
			ViewHolder holder = null;
			// Reuses the inflated cell through its tag holder, so only new cells are inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GameCompetitionActivity.this).inflate(R.layout.test_questions_button_item, null);
				holder.button = (Button) convertView.findViewById(R.id.button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels are one-based, so position 0 reads "1".
			holder.button.setText(position + 1 + "");
			Typeface face = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");// 申明字体文件
			holder.button.setTypeface(face);

			// With lastNum 2, cells 1 to 3 get the unlocked background and a jump listener.
			if (position <= lastNum) {
				holder.button.setBackgroundResource(R.drawable.level_answercard_iconbg_selected);
				holder.button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						num = position;
						upQuestion(num);
						setQuesNum(num + 1);
						dialog.dismiss();
					}
				});

			} else {
				holder.button.setBackgroundResource(R.drawable.level_answercard_iconbg_normal);
				holder.button.setClickable(false);
			}

			return convertView;
		}

	}

	/**
	 * Dialog shown after a correct answer that is not the last one: it shows the question's remark
	 * and offers previous, next and close.
	 */
	public class IfQuestionsTrue {
		protected Dialog dialog = new Dialog(GameCompetitionActivity.this, R.style.MyCustomDialog);
		protected TextView tv_prequestion;
		protected TextView tv_nextquestion;
		protected TextView tv_cotent;
		protected ImageView iv_dismisscross;

		public IfQuestionsTrue() {
			dialog.setContentView(R.layout.dialog_questions_true);
			dialog.setOwnerActivity(GameCompetitionActivity.this);
			tv_prequestion = (TextView) dialog.findViewById(R.id.tv_prequestion);
			tv_nextquestion = (TextView) dialog.findViewById(R.id.tv_nextquestion);
			tv_cotent = (TextView) dialog.findViewById(R.id.tv_cotent);
			tv_cotent.setText("" + listTopicInfo.get(num).getRemark());

			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_dismisscross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tv_prequestion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Previous stops at the first question; at index 0 the tap does nothing and
					// the dialog stays open.
					if (num > 0) {
						num = num - 1;
						upQuestion(num);
						setQuesNum(num + 1);
						dialog.dismiss();
					}
				}
			});
			tv_nextquestion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Next stops at the last question. Raising lastNum here unlocks the card in
					// memory only, since the store was already written by the submit.
					if (num < quesTotalNum - 1) {
						num = num + 1;
						if (lastNum < num) {
							lastNum = num;
						}
						upQuestion(num);
						setQuesNum(num + 1);
						dialog.dismiss();
					}
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Dialog shown for a wrong answer; it can only be closed, leaving the same question on screen
	 * with the wrong choice still selected.
	 */
	public class IfQuestionsFalst {
		protected TextView tv_prequestion;
		protected TextView tv_nextquestion;
		protected TextView tv_cotent;
		protected Dialog dialog = new Dialog(GameCompetitionActivity.this, R.style.MyCustomDialog);
		protected ImageView iv_dismisscross;

		public IfQuestionsFalst() {
			dialog.setContentView(R.layout.dialog_questions_false);
			dialog.setOwnerActivity(GameCompetitionActivity.this);

			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_dismisscross.setOnClickListener(new OnClickListener() {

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
	 * Answer-card dialog whose grid is driven by TestAdatpter, which closes this dialog after a
	 * jump.
	 */
	public class IfBegin {
		protected Dialog dialog = new Dialog(GameCompetitionActivity.this, R.style.MyCustomDialog);
		protected GridView gridView;
		protected TextView title;
		protected ImageView iv_dismisscross;

		public IfBegin() {
			dialog.setContentView(R.layout.dialog_datika);
			dialog.setOwnerActivity(GameCompetitionActivity.this);
			gridView = (GridView) dialog.findViewById(R.id.gridView);
			title = (TextView) dialog.findViewById(R.id.title);

			Typeface face = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");// 申明字体文件
			title.setTypeface(face);
			gridView.setAdapter(new TestAdatpter(dialog));

			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_dismisscross.setOnClickListener(new OnClickListener() {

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
	 * Win dialog after the last question: close and back both end the activity, and next tries to
	 * open the following level.
	 */
	public class IfQuestionsWin {
		protected Dialog dialog = new Dialog(GameCompetitionActivity.this, R.style.MyCustomDialog);
		protected TextView tv_next_button;
		protected TextView tv_back_button;
		protected TextView tv_cotent;
		protected ImageView iv_dismisscross;

		public IfQuestionsWin() {
			dialog.setContentView(R.layout.dialog_questions_win);
			dialog.setOwnerActivity(GameCompetitionActivity.this);
			tv_next_button = (TextView) dialog.findViewById(R.id.tv_next_button);
			tv_back_button = (TextView) dialog.findViewById(R.id.tv_back_button);
			tv_cotent = (TextView) dialog.findViewById(R.id.tv_cotent);
			iv_dismisscross = (ImageView) dialog.findViewById(R.id.iv_dismisscross);
			iv_dismisscross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			tv_next_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A position of 7 is treated as the final level and only shows a toast.
					if (getIntent().getIntExtra("position", 0) == 7) {
						ToastShow.showToast(GameCompetitionActivity.this, "已是最后一关");
					} else {
						// Reads the next level's progress from that level's own store, using the
						// same name scheme as onCreate with position plus one; this local num
						// hides the field.
						int num = new SharePrefSaver(getApplicationContext(), "DOPROGRE" + (getIntent().getIntExtra("position", 0) + 1) + MyApplication.myUserID).readInt((getIntent().getIntExtra("position", 0) + 1) + "");
						// Relaunches this activity for the next position with the same user info,
						// game id and level info, then finishes the current screen.
						Intent intent = new Intent(GameCompetitionActivity.this, GameCompetitionActivity.class);
						intent.putExtra("info", userGameInfo);
						intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
						intent.putExtra("position", getIntent().getIntExtra("position", 0) + 1);
						intent.putExtra("num", num);
						intent.putExtra("gameLevelInfo", getIntent().getSerializableExtra("gameLevelInfo"));
						startActivity(intent);
						finish();
					}
				}
			});
			tv_back_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}
}
