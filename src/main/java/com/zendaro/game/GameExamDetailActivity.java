/*
 * Runs one level of a quiz game. It fetches the level's questions from the server and shows one
 * per page in a pager. Each answer is graded when the user taps the submit button, and the header
 * shows progress, the wrong-answer count and the number remaining. onCreate starts the request,
 * and a background thread posts to the handler, which installs the pager adapter on the UI thread;
 * each page's QuestionItem then builds its question view and result popup on demand. The page
 * index is the key shared by answerMap, countMap and the pager, and quesHavedoNum holds that index
 * plus one. A correct answer reports progress through SubmitTopic, which keeps unsent progress in
 * preferences, and finish() writes the current page and wrong count to a local database.
 */
package com.zendaro.game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.four.SFProgrssDialog;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.ExamWrongQuesActivity;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.Util;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;
import com.zendaro.util.view.NoScrollViewPager;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class GameExamDetailActivity extends BaseActionBarActivity {
	/**
	 * Null until the topic request succeeds and parses. The adapter's count and every page read
	 * from it, so the adapter is attached only after it is set.
	 */
	private List<GameTopicBean> listTopicInfo;// 题目列表
	private ArrayList<View> views = new ArrayList<View>();
	private ImageView btn_left; // 返回按钮

	private TextView doProgress, wrongNum, lastNum; // 做题进度, 错题数目, 剩余多少
	private String examPaperID;// 试卷id

	/**
	 * One-based position of the current page; for example, page index 3 gives 4. saveHaveDoneQues
	 * subtracts one again to store the index.
	 */
	private int quesHavedoNum = 1; // 当前做到第几道题啦
	/**
	 * Set from the topic list size once the list loads and zero before that, so SelectDoDialog
	 * rejects every number until the list arrives.
	 */
	private int quesTotalNum = 0; // 总共有多少道题
	/**
	 * Raised at most once per page index in the submit handler, shown in wrongNum and saved in the
	 * local record by saveHaveDoneQues. jumpToHaveDone can overwrite it from that record.
	 */
	private int quesWrongNum = 0; // 总共多少道错题
	SFProgrssDialog sfProgress;
	private NoScrollViewPager viewPager;
	private ImageView iv_left, iv_right;
	private RelativeLayout rl_left_right;
	/**
	 * Preferences named from the level id and the user id, so each user and level keep their own
	 * pending progress value under the key doProgress.
	 */
	private SharePrefSaver saver;
	private LinearLayout ll_layout;
	private TextView tv_know;
	SharePrefSaver share;
	private static GameExamDetailActivity examDetailActivity;
	private GameLevelInfo gameInfo;

	public GameExamDetailActivity getExam() {
		examDetailActivity = this;
		return examDetailActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_exam_detail);
		gameInfo = (GameLevelInfo) getIntent().getSerializableExtra(
				"gameLevelInfo");
		saver = new SharePrefSaver(getApplicationContext(), "DOPROGRESS" + gameInfo.getGiid()
				+ MyApplication.myUserID);
		// A non-zero doProgress means an earlier SubmitTopic was not confirmed with result 1, so
		// the stored number is sent again before the page is set up; SubmitTopic resets it to 0
		// once the server confirms.
		if (saver.readInt("doProgress") != 0) {
			SubmitTopic(saver.readInt("doProgress"));
		}
		setReturnBtn();
		initialPosition = getIntent().getIntExtra("position", 0);
		if (initialPosition == 0) { // 从第一题进入
			firstOpenCount++;
		}
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);

		// The paper id arrives as an int extra, 0 when absent, and is kept as text because it is
		// appended to table names and to the where clauses of the local record queries.
		examPaperID = Integer.toString(getIntent().getIntExtra("examPaperid", 0));
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The wrong-question table name is per paper, so paper 12 uses table_wrongques12; its
		// columns are checked before its rows are read into wrongList.
		ExamDBUtils.checkAndUpdateColumn(this, "table_wrongques"
				+ examPaperID);
		wrongList = DBStore.readAll(DS_Exam_detail_ques.class,
				"table_wrongques" + examPaperID);

		// The right-hand action bar button opens the jump-to-question dialog.
		addRightButtonItem("跳转试题", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				new SelectDoDialog().show();
			}
		});
		setRightBtnBackground(R.drawable.exam_detail_rightbtn_selector);
		doProgress = (TextView) findViewById(R.id.doProgress);
		wrongNum = (TextView) findViewById(R.id.wrongNum);
		lastNum = (TextView) findViewById(R.id.lastNum);

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(gameInfo.getGiname());

		// Placeholder progress from the level info; setQuesNum replaces this text once the
		// questions load.
		doProgress.setText(gameInfo.getProgress() + "/"
				+ gameInfo.getTopiccount());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Pager positions start at 0, while the header counts from 1.
				quesHavedoNum = arg0 + 1;
				setQuesNum();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (questionViewList.size() > 0) {
					QuestionItem quesItem = questionViewList.get(arg0); // 滑动的是第几页，可以由这个index得到item
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The progress dialog stays up until the handler runs, and the handler dismisses it for
		// both messages.
		sfProgress = SFProgrssDialog.createProgrssDialog(GameExamDetailActivity.this);
		sfProgress.show();
		// The level's question list, from GameItemTopicList as GameCompetitionActivity loads it.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("giid", gameInfo.getGiid());
		params.put("gameid", getIntent().getStringExtra("gameid"));
		new FinalHttps().post(HttpInterface.GameItemTopicList.address, params,
				new MyAjaxCallBack<Object>(GameExamDetailActivity.this, false) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// If parsing throws, listTopicInfo stays null and the thread below
							// posts message 0, so the pager is never filled.
							listTopicInfo = JSONHandler.getBeanList(t.toString(), "data", GameTopicBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						new Thread() {
							@Override
							public void run() {
								// Message 1 is posted only when the topic list exists; otherwise message 0 just
								// dismisses the dialog. Pager setup happens in the handler because views must be
								// touched on the UI thread.
								if (null != listTopicInfo) {
									quesTotalNum = listTopicInfo.size();
									// The start page comes from the position extra, 0 if absent,
									// shifted to the one-based counter.
									quesHavedoNum = getIntent().getIntExtra("position", 0) + 1;

									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
							}
						}.start();
					}
				});
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on that thread and may touch views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setQuesNum();
				// The adapter is attached only here, after listTopicInfo is set, because getCount
				// reads its size. The start page is then selected from the same position extra
				// used for the counter.
				viewPager.setViews(views, listTopicInfo);
				viewPager.setAdapter(new MyPagerAdapter());
				viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
			}
			sfProgress.dismiss();
		}
	};

	/**
	 * 对字符串中的字符进行自然排序（从小到大）
	 */

	public static String sort(String str) {
		// For example, "CA" becomes "AC". Multiple-choice answers are normalised this way so the
		// order in which choices were picked does not affect the comparison.
		char[] Arr = str.toCharArray();
		Arrays.sort(Arr);
		return new String(Arr);
	}

	public void jumpToHaveDone() {
		// Reads the stored record for this paper, if there is one, moves the pager to the saved
		// page index and restores the wrong count; with no record nothing changes.
		// IfBeginDoDialog's confirm button calls this.
		FinalDb db = FinalDb.create(this, "brkj_db1");

		List<DS_QuesRecord> quesRecordList = db.findAllByWhere(
				DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (quesRecordList != null && quesRecordList.size() > 0) { // 已有做题记录
			// The first matching row is used; saveHaveDoneQues writes with the same where clause.
			int haveDownNum = quesRecordList.get(0).getHaveDownNum();
			quesWrongNum = quesRecordList.get(0).getWrongNum();
			viewPager.setCurrentItem(haveDownNum);
			wrongNum.setText(quesWrongNum + "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds a new QuestionItem and page view for each position the pager asks for, and removes
	 * the view when the pager discards it. Answers outlive a discarded page because they are held
	 * in the activity-level maps keyed by position.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object convertView) {
			((ViewPager) container).removeView((View) convertView);
		}

		@Override
		public int getCount() {
			// Valid only once listTopicInfo is loaded, which is why the handler sets the adapter.
			return listTopicInfo.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			QuestionItem quesItem; // 在这里添加每一页
			// Only the last position gets isLast, which hides the next button and turns the
			// popup's button into an exit action.
			if (position == (listTopicInfo.size() - 1)) {
				quesItem = new QuestionItem(listTopicInfo.get(position), true,
						position);
			} else {
				quesItem = new QuestionItem(listTopicInfo.get(position), false,
						position);
			}
			View itemView = quesItem.getView();
			((ViewPager) container).addView(itemView);
			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state; pages are rebuilt from the topic list and the
			// maps.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	private ArrayList<QuestionItem> questionViewList = new ArrayList<QuestionItem>();
	private List<DS_Exam_detail_ques> wrongList = new ArrayList<DS_Exam_detail_ques>();
	/**
	 * Maps a page index to the user's current answer. GameQuestion's listener fills it, and redo
	 * clears the entry to an empty string.
	 */
	HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	HashMap<Integer, Boolean> strMap = new HashMap<Integer, Boolean>();
	/**
	 * Page indexes already counted as wrong. It lives on the activity rather than on each
	 * QuestionItem, so a page rebuilt by the adapter cannot raise quesWrongNum a second time.
	 */
	HashMap<Integer, Boolean> countMap = new HashMap<Integer, Boolean>();

	/**
	 * One pager page: the question view from GameQuestion, a submit area shown until the question
	 * is answered correctly, a previous/next area shown after that, and a popup that reports the
	 * result.
	 */
	private class QuestionItem {
		private TextView tv_right, tv_test_exam_detail_ques_tiem_answerkeys;
		private GameQuestion question;
		private GameTopicBean quesItem; // 相当于一页item
		/**
		 * Page index, used as the key into answerMap and countMap and to choose which navigation
		 * buttons to show on the first and last pages.
		 */
		private int num;
		private int orig_quesWrongNum; // 创建时的错题数
		private Button last, next;
		private LinearLayout save_layout, bottom_layout;

		public QuestionItem(GameTopicBean quesItem, boolean isLast, int num) {
			this.quesItem = quesItem;
			this.isLast = isLast;
			this.num = num;
			this.orig_quesWrongNum = quesWrongNum;
		}

		private PopupWindow popupWindow;
		private View popRightView, popWrongView, popAnswerView;
		private Button popRedoBtn, popNextBtn; // 重做 下一题
		private TextView popAnswerText;
		/**
		 * Guards the wrong count within this instance; countMap guards it across rebuilt
		 * instances.
		 */
		private boolean isCount = false;

		private boolean isDoWrong = false;// 是否做错了
		private boolean isLast = false; // 是不是最后一题了

		HashMap<String, String> Answer = new HashMap<String, String>();

		public View getView() {
			// The listener stores each answer change by page index, so the submit button reads
			// answerMap rather than the question view.
			question = new GameQuestion(GameExamDetailActivity.this,
					quesItem, num, new GameQuestion.onAnswerListener() {
						@Override
						public void setAnswer(String answer, int num) {
							answerMap.put(num, answer);
						}
					});
			View view = LayoutInflater.from(GameExamDetailActivity.this)
					.inflate(R.layout.game_exam_detail_ques_item, null);
			LinearLayout questionView = (LinearLayout) view
					.findViewById(R.id.questionView);
			save_layout = (LinearLayout) view.findViewById(R.id.save_layout); // 加入错题本
			bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout); // 上一页
																					// 下一页
			last = (Button) view.findViewById(R.id.last);
			next = (Button) view.findViewById(R.id.next);
			Button saveToWrongFolder = (Button) view
					.findViewById(R.id.saveToWrongFolder);
			tv_test_exam_detail_ques_tiem_answerkeys = (TextView) view
					.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
			// Unanswered pages hide the solution and show the submit area. A question already
			// marked correct shows its solution and the navigation buttons, with previous hidden
			// on the first page and next hidden on the last.
			if (!quesItem.isCorrect) {
				tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.GONE);
				save_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.GONE);
			} else {
				save_layout.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				if (isLast) {
					next.setVisibility(View.GONE);
					last.setVisibility(View.VISIBLE);
				} else if (num == 0) {
					next.setVisibility(View.VISIBLE);
					last.setVisibility(View.GONE);
				} else {
					next.setVisibility(View.VISIBLE);
					last.setVisibility(View.VISIBLE);
				}
				tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
				tv_test_exam_detail_ques_tiem_answerkeys.setText("题解："
						+ question.getSolution());
			}
			// The popup must exist before the redo and submit listeners below are attached to its
			// buttons.
			initAnswerPopUpWindow();
			next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.goNext();
				}
			});
			last.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.goPre();
				}
			});
			// 点击 重做！
			popRedoBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redo empties the saved answer, so the submit check fails until a new answer
					// is given, and it returns the page to its submit layout. countMap is left as
					// it is, so a later wrong answer on this page is not counted again.
					clearAnswer(); // 重做
					popupWindow.dismiss();
					answerMap.put(num, "");
					strMap.put(num, false);
					save_layout.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
				}
			});

			// 点击 已完成
			saveToWrongFolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Submitting needs an answer for this page and a reference answer on the
					// topic. If either is missing, a toast is shown and the popup is not opened.
					if (null == answerMap.get(num)
							|| answerMap.get(num).equals("")) {
						showToast("请先做题！");
						return;
					}
					if (null == quesItem.Answer) {
						showToast("未获取到标准答案！");
						return;
					}

					popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
					if ((question.getType() == 3) || (question.getType() == 5)) { // 类型3、5不验证答案
						popWrongView.setVisibility(View.GONE);
						popRightView.setVisibility(View.GONE);
					} else {
						// Type 2 is multiple choice, so its answer letters are sorted first; for
						// example, "DB" becomes "BD". The result is then compared with the
						// reference answer ignoring case.
						String realAnswer = "";
						if (answerMap.get(num) != null) {
							if (listTopicInfo.get(num).getType() == 2) { // 多选题先排序再比较
								realAnswer = sort(answerMap.get(num));
							} else {
								realAnswer = answerMap.get(num);
							}
						}

						// 比较答案
						if (!quesItem.getAnswer().toLowerCase()
								.equals(realAnswer.toLowerCase())) {
							// 答错
							popNextBtn.setText("继续答题");
							popNextBtn
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											popupWindow.dismiss();
										}
									});
							popRightView.setVisibility(View.GONE);
							popWrongView.setVisibility(View.VISIBLE);
							isDoWrong = true;
							// Counted once per page: isCount stops repeats within this instance,
							// and countMap stops them after the page is rebuilt.
							if (!isCount && countMap.get(num) == null) {
								isCount = true;
								countMap.put(num, true);
								quesWrongNum++;
								wrongNum.setText(quesWrongNum + "");
							}
						} else {
							// A correct answer reports num + 1 as the new progress and broadcasts
							// the same number as update_button, limited to receivers holding the
							// app's broadcast permission. The page then switches to its answered
							// layout.
							SubmitTopic(num + 1);
							Intent intent = new Intent("update_button");
							intent.putExtra("num", num + 1);
							sendBroadcast(intent,
									"com.zendaro.main3guangxi.permissions.broadcast");
							save_layout.setVisibility(View.GONE);
							bottom_layout.setVisibility(View.VISIBLE);
							if (isLast) {
								next.setVisibility(View.GONE);
								last.setVisibility(View.VISIBLE);
							} else if (num == 0) {
								next.setVisibility(View.VISIBLE);
								last.setVisibility(View.GONE);
							} else {
								next.setVisibility(View.VISIBLE);
								last.setVisibility(View.VISIBLE);
							}
							popRightView.setVisibility(View.VISIBLE);
							popWrongView.setVisibility(View.GONE);

							isDoWrong = false;
							// Marks the topic object itself, so a rebuilt page for this position
							// opens in the answered layout.
							quesItem.isCorrect = true;
							tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
							tv_test_exam_detail_ques_tiem_answerkeys.setText("题解："
									+ question.getSolution());

							// On the last question the popup button leaves through finish(), which
							// saves progress; on any other question it moves to the next page.
							if (isLast) {
								tv_right.setText("恭喜您，您已经答完本关卡所有的题目");
								popNextBtn.setText("退出比赛");
								popNextBtn
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
												finish();
											}
										});
							} else {
								popNextBtn.setText("进入下一题");
								popNextBtn
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												viewPager.goNext();
												popupWindow.dismiss();
											}
										});
							}
						}
					}
				}
			});

			// Answers are kept in answerMap by page index, so a page that is recreated shows its
			// earlier answer, or "" if there is none.
			questionView
					.addView(question
							.getView(answerMap.get(num) == null ? "" : answerMap
									.get(num)));
			return view;
		}

		private void initAnswerPopUpWindow() {
			View popupView = getLayoutInflater().inflate(
					R.layout.game_answer_popupwindow, null, false);
			// Each page gets its own popup. It is focusable and touchable outside, with a
			// transparent background drawable, so a tap outside closes it.
			popupWindow = new PopupWindow(popupView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					false);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			popupWindow.setBackgroundDrawable(dw); // 透明背景

			popRedoBtn = (Button) popupView.findViewById(R.id.redoBtn);
			popNextBtn = (Button) popupView.findViewById(R.id.nextBtn);
			popRightView = popupView.findViewById(R.id.rightView);
			popWrongView = popupView.findViewById(R.id.wrongView);
			popAnswerView = popupView.findViewById(R.id.answerView);
			popAnswerText = (TextView) popupView.findViewById(R.id.answerText);
			tv_right = (TextView) popupView.findViewById(R.id.tv_right);
		}

		/**
		 * Does nothing until getView has built the question.
		 */
		public void clearAnswer() {
			if (question != null) {
				question.clearAnswer();
			}
		}
	}

	private int initialPosition = 0; // 刚进入的时候 开始位置
	private int firstOpenCount = 0;

	/**
	 * Lets the user type a one-based question number and moves the pager to that question.
	 */
	public class SelectDoDialog {
		protected Dialog dialog = new Dialog(GameExamDetailActivity.this,
				R.style.MyCustomDialog);
		protected Button ok, cancle;
		protected EditText selectNum;
		protected TextView totalNumView;

		public SelectDoDialog() {
			dialog.setContentView(R.layout.dialog_select_question);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			selectNum = (EditText) dialog.findViewById(R.id.selectNum);
			totalNumView = (TextView) dialog.findViewById(R.id.totalNum);
			totalNumView.setText("/" + quesTotalNum + "道");
			selectNum.setText("" + quesHavedoNum);
			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WidgetAnim.checkIfEmpty(GameExamDetailActivity.this, selectNum)) {
						String skipNoString = selectNum.getText().toString();
						// Accepted input runs from 1 to quesTotalNum. With 20 questions, 7 moves
						// to page index 6, while 0, 25 or non-numeric text shows a toast. The
						// dialog closes in every case, including empty input.
						if (!Util.isNumeric(skipNoString)
								|| (Integer.valueOf(skipNoString) > quesTotalNum)
								|| skipNoString.equals("0")) {
							showToast("请输入有效的数字");
						} else {
							viewPager.setCurrentItem(Integer
									.valueOf(skipNoString) - 1);
						}
					}
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Offers to resume; confirming calls jumpToHaveDone to restore the saved page and wrong count.
	 */
	public class IfBeginDoDialog {
		protected Dialog dialog = new Dialog(GameExamDetailActivity.this,
				R.style.MyCustomDialog);
		protected Button ok, cancle;

		public IfBeginDoDialog() {
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToHaveDone();
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Exit confirmation that reuses the same layout with its text replaced. Confirming goes
	 * through finish(), so progress is saved.
	 */
	public class IfBegin {
		protected Dialog dialog = new Dialog(GameExamDetailActivity.this,
				R.style.MyCustomDialog);
		protected Button ok, cancle;
		protected TextView tv_content;

		public IfBegin() {
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText("是否退出");
			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}

	@Override
	public void finish() {
		saveHaveDoneQues();
		Intent correctIntent = new Intent();
		correctIntent.setAction("com.zendaro.examHaveDoneChanged");
		sendBroadcast(correctIntent,
				"com.zendaro.main3guangxi.permissions.broadcast");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Updates the first record for this paper, or inserts one if none exists. It stores the
	 * current page index, quesHavedoNum - 1 (so 5 becomes 4), and the wrong count; jumpToHaveDone
	 * reads the same fields back.
	 */
	private void saveHaveDoneQues() {
		FinalDb db = FinalDb.create(this, "brkj_db1");

		List<DS_QuesRecord> quesRecordList = db.findAllByWhere(
				DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (quesRecordList != null && quesRecordList.size() > 0) { // 已有做题记录
																	// 更新
																	// 保存已做的数目
			quesRecordList.get(0).setHaveDownNum(quesHavedoNum - 1); // 存当前页的下标
			quesRecordList.get(0).setWrongNum(quesWrongNum);
			db.update(quesRecordList.get(0), " ExamPaperID=" + examPaperID);
		} else {
			DS_QuesRecord quesRecord = new DS_QuesRecord();
			quesRecord.setExamPaperID(Integer.valueOf(examPaperID));
			quesRecord.setHaveDownNum(quesHavedoNum - 1);
			quesRecord.setWrongNum(quesWrongNum);
			db.save(quesRecord);
		}
	}

	private int readHaveDoneQues() {
		FinalDb db = FinalDb.create(this, "brkj_db1");
		List<DS_QuesRecord> quesRecordList = db.findAllByWhere(
				DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (quesRecordList != null && quesRecordList.size() > 0) { // 已有做题记录
			return quesRecordList.get(0).getHaveDownNum();
		} else {
			return 0;
		}
	}

	private void setQuesNum() {
		// For example, with 10 questions on page index 3 the header shows progress 4/10 and 6
		// remaining.
		doProgress.setText("做题进度：" + quesHavedoNum + "/" + quesTotalNum);
		wrongNum.setText(quesWrongNum + "");
		lastNum.setText("剩余：" + (quesTotalNum - quesHavedoNum) + "道");
	}

	class Decoded_JSON_exam {
		public Data data;

		class Data {
			public List<DS_Exam_detail_ques> jsonArray;
		}
	}

	private void showWrongQuesList() {
		Intent intent = new Intent(this, ExamWrongQuesActivity.class);
		intent.putExtra("examID", examPaperID);
		startActivity(intent);
	}

	/**
	 * Posts the level id and a progress number. On result 1 the pending value is cleared to 0,
	 * while any other result or a failed request stores the number in preferences for onCreate to
	 * resend on the next launch of this level. If reading the reply throws, the preference is left
	 * unchanged.
	 */
	private void SubmitTopic(final int speed) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("giid", gameInfo.getGiid());
		params.put("speed", speed + "");
		new FinalHttps().post(HttpInterface.SubmitTopic.address, params,
				new MyAjaxCallBack<Object>(GameExamDetailActivity.this, false) {
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						try {
							String result = JSONHandler.getKeyJson("result", obj.toString());
							if ("1".equals(result)) {
								saver.save("doProgress", 0);
							} else {
								saver.save("doProgress", speed);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						saver.save("doProgress", speed);
					}
				});
	}

	private Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					new URL(imageUrl).openStream(), null);
		} catch (IOException e) {
			Log.d("skythinking", e.getMessage());
		}
		if (drawable == null) {
			Log.d("skythinking", "null drawable");
		} else {
			Log.d("skythinking", "not null drawable");
		}
		return drawable;
	}

	private class DownloadImageTask extends
			AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urls) {
			return loadImageFromNetwork(urls[0]);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			ll_layout.setBackgroundDrawable(result);
		}
	}

}
