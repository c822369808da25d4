/*
 * Runs a paged practice exam: it loads one paper's questions, shows one question per ViewPager
 * page, grades submitted answers, and keeps a wrong-question folder and a resume point. onCreate
 * reads the paper id from the intent. A worker thread then takes the question list, or requests it
 * from the server, and signals the main-thread handler, which installs MyPagerAdapter. Each page
 * is built by a QuestionItem that reads and writes the shared position-keyed maps answerMap,
 * strMap and countMap. Page changes update quesHavedoNum and the progress labels. finish() stores
 * that position in the brkj_db1 record, where jumpToHaveDone reads it back, and broadcasts a
 * change notice.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.Util;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;
import com.zendaro.util.view.MyViewPager;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ExamDetailActivity extends BaseActionBarActivity {

	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<QuestionItem> questionViewList = new ArrayList<ExamDetailActivity.QuestionItem>();

	private MyViewPager viewPager;
	private List<DS_Exam_detail_ques> wrongList = new ArrayList<DS_Exam_detail_ques>();// 错题
	private List<DS_Exam_detail_ques> quesList;// 问卷内容
	private TextView doProgress;
	private TextView wrongNum;
	private TextView lastNum;
	/**
	 * One-based number of the page on screen; it starts at 1 before any data arrives and is reset
	 * from the intent position or by page changes.
	 */
	private int quesHavedoNum = 1;
	private int quesTotalNum = 0;
	private int quesWrongNum = 0;
	private String examPaperID;
	private ImageView btn_left;
	private static ExamDetailActivity examDetailActivity;
	private RelativeLayout rl_left_right;
	private TextView tv_know;
	private ImageView iv_left;
	private ImageView iv_right;

	/**
	 * Stores this instance in the static field before returning it, so the field stays null until
	 * some caller invokes this method.
	 */
	public ExamDetailActivity getExam() {
		examDetailActivity = this;
		return examDetailActivity;
	}

	SFProgrssDialog sfProgress;
	/**
	 * Counts page selections to step the swipe hint: the first selection shows the right arrow,
	 * the second hides the hint. It starts at 1 when the intent position is 0.
	 */
	int num = 0;
	SharePrefSaver share;
	int n1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam_detail);
		setReturnBtn();
		// Position extra defaults to 0 when absent; the same extra later picks the starting page
		// and the initial progress number.
		n1 = getIntent().getIntExtra("position", 0);
		if (n1 == 0) {
			num++;
		}
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		rl_left_right = (RelativeLayout) findViewById(R.id.rl_left_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		findViewById(R.id.tv_know).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_left_right.setVisibility(View.GONE);
			}
		});
		share = new SharePrefSaver(ExamDetailActivity.this, "hint");
		// The "left" flag is set on the first page change, so the swipe hint appears only until
		// the user has swiped once.
		if (!share.readBool("left")) {
			showHint();
		}

		examPaperID = Integer.toString(getIntent().getIntExtra("examPaperid", 0));
		setActivityTitle("习题");
		btn_left = (ImageView) findViewById(R.id.btn_left);

		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new IfBegin().show();
			}
		});

		// The wrong-question table name is per paper, e.g. paper 12 uses table_wrongques12; the
		// column check runs before the first read of that table.
		ExamDBUtils.checkAndUpdateColumn(this, "table_wrongques" + examPaperID);
		// Loaded here; the add and remove buttons read it again after changing the table.
		wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);// 错题内容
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

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based while the progress label is one-based, so page 4 shows as
				// question 5.
				quesHavedoNum = position + 1;
				share.save("left", true);
				// With num starting at 1, the first swipe swaps the left-arrow animation for the
				// right one and the second swipe removes the hint layer.
				if (num == 1) {
					iv_right.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(ExamDetailActivity.this, R.anim.pingyi_right);
					iv_right.startAnimation(animation);
					iv_left.clearAnimation();
					iv_left.setVisibility(View.GONE);
				}
				if (num == 2) {
					disHint();
				}
				num++;
				setQuesNum();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (questionViewList.size() > 0)
					questionViewList.get(position);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		sfProgress = SFProgrssDialog.createProgrssDialog(this);
		sfProgress.show();
		// Loading runs off the main thread; results go back through handler, whose messages are
		// handled on the main thread because the handler is created with the activity.
		new Thread() {
			public void run() {
				quesList = DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp" + examPaperID);
				// The list actually used is the static list held by ExamDetailActivity2; only when
				// it is null is the paper fetched from the server.
				quesList = ExamDetailActivity2.examDetailList;
				if (quesList != null) {// 如果获取到数据
					quesTotalNum = quesList.size();
					// The resume position is taken from the intent only on this path; the server
					// path leaves quesHavedoNum at its default of 1.
					quesHavedoNum = getIntent().getIntExtra("position", 0) + 1;
					handler.sendEmptyMessage(1);
				}
				else {
					getExamDetail();// 从服务器获取数据
				}
			};
		}.start();

	}

	private void showHint() {
		rl_left_right.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(ExamDetailActivity.this, R.anim.pingyi);
		iv_left.startAnimation(animation);
	}

	private void disHint() {
		rl_left_right.setVisibility(View.GONE);
		iv_left.clearAnimation();
		iv_right.clearAnimation();
	}

    /**
     * Posts the paper id, decodes the JSON reply into Decoded_JSON_exam and signals the handler
     * with 1 on success or 0 on failure. Both codes dismiss the progress dialog.
     */
    private void getExamDetail() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("ExamPaperID", examPaperID);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.HIF_GetExamDetail.address, params,
                new MyAjaxCallBack<Object>(this) {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // Any failure here, such as a reply that is not a String, malformed JSON
                        // or a missing data object, is caught and reported with the same toast as
                        // an empty list.
                        try {
                            Gson gson = new Gson();
                            Type typeDecoded = new TypeToken<Decoded_JSON_exam>() {
                            }.getType();
                            Decoded_JSON_exam decoded_JSON_exam = (Decoded_JSON_exam) gson
                                    .fromJson((String) t, typeDecoded);
                            quesList = decoded_JSON_exam.data.jsonArray;
                            System.out.println("------FinalHttps--");

                            if (quesList != null) {// 如果获取到数据
                                quesTotalNum = quesList.size();
                                handler.sendEmptyMessage(1);
                            } else {
                                showToast("获取问卷失败！");
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            showToast("获取问卷失败！");
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }


    /**
     * Puts the characters of a multi-choice answer in ascending order so selection order does not
     * matter, e.g. "DBA" becomes "ABD".
     */
    public static String sort(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

	/**
	 * Moves to the stored page index and restores the stored wrong count; without a record for
	 * this paper nothing changes.
	 */
	public void jumpToHaveDone() {
		FinalDb db = FinalDb.create(this, "brkj_db1");
		List<DS_QuesRecord> list = db.findAllByWhere(DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (list != null && list.size() > 0) {
			int havedo = list.get(0).getHaveDownNum();
			quesWrongNum = list.get(0).getWrongNum();
			// The stored value is already a zero-based page index, written as quesHavedoNum - 1 in
			// saveHaveDoneQues.
			viewPager.setCurrentItem(havedo);
			wrongNum.setText("" + quesWrongNum);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Example: on question 5 of 10 with 2 wrong, this shows "5/10", 2, and 5 remaining.
	 */
	private void setQuesNum() {
		doProgress.setText("做题进度：" + quesHavedoNum + "/" + quesTotalNum);
		wrongNum.setText("" + quesWrongNum);
		lastNum.setText("剩余：" + (quesTotalNum - quesHavedoNum) + "道");
	}

	/**
	 * Every exit path through finish(), including the last page's finish button, first saves the
	 * resume point.
	 */
	public void finish() {
		saveHaveDoneQues();

		Intent intent = new Intent();
		intent.setAction("com.zendaro.examHaveDoneChanged");
		// The broadcast is limited to receivers that hold the app's broadcast permission.
		sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// viewPageAdapter数据
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Requires quesList to be set, which the handler ensures before it installs this adapter.
		 */
		@Override
		public int getCount() {
			return quesList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			QuestionItem question;
			// Only the final position is flagged as last, which turns its popup's next button into
			// a finish button.
			if (position == quesList.size() - 1) {
				question = new QuestionItem(quesList.get(position), true, position);
			} else {
				question = new QuestionItem(quesList.get(position), false, position);
			}
			View v = question.getView();

			((ViewPager) container).addView(v);
			return v;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Mirrors a reply shaped as {"data":{"jsonArray":[...]}}; Gson fills these fields by name.
	 */
	class Decoded_JSON_exam {
		public Data				data;

		class Data {
			public List<DS_Exam_detail_ques>	jsonArray;
		}
	}

	// 将做完的题记住下次可以跳转
	private void saveHaveDoneQues() {
		// Only the first record matching this paper is updated; when none exists a new one is
		// inserted.
		FinalDb db = FinalDb.create(this, "brkj_db1");
		List<DS_QuesRecord> list = db.findAllByWhere(DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (list != null && list.size() > 0) {
			// Saves a zero-based index: leaving on question 5 stores 4, and jumpToHaveDone later
			// reopens page 4.
			list.get(0).setHaveDownNum(quesHavedoNum - 1);
			list.get(0).setWrongNum(quesWrongNum);
			db.update(list.get(0), " ExamPaperID=" + examPaperID);
		} else {
			DS_QuesRecord ds_QuesRecord = new DS_QuesRecord();
			ds_QuesRecord.setExamPaperID(Integer.valueOf(examPaperID));
			ds_QuesRecord.setHaveDownNum(quesHavedoNum - 1);
			ds_QuesRecord.setWrongNum(quesWrongNum);
			db.save(ds_QuesRecord);
		}
	}

	// 读取记录
	private int readHaveDoneQues() {
		FinalDb db = FinalDb.create(this, "brkj_db1");
		List<DS_QuesRecord> list = db.findAllByWhere(DS_QuesRecord.class, " ExamPaperID=" + examPaperID);
		if (list != null && list.size() > 0) {
			return list.get(0).getHaveDownNum();
		} else {
			return 0;
		}
	}

	private void showWrongQuesList() {
		Intent intent = new Intent(this, ExamWrongQuesActivity.class);
		// The paper id is passed as a String extra, not as the int the intent originally carried.
		intent.putExtra("examID", examPaperID);
		startActivity(intent);
	}

	/**
	 * Builds one question page together with its answer popup, its grading logic and its
	 * wrong-folder toggle. Per-page state that must persist is written to the activity's maps
	 * under this item's position.
	 */
	private class QuestionItem {
		private DS_Exam_detail_ques quesItem;
		/**
		 * Guards the wrong count for this instance; countMap guards it across instances of the
		 * same position.
		 */
		private boolean isCount = false;

		private boolean isDoWrong = false;
		private boolean isLast = false;
		HashMap<String, String> Answer = new HashMap<String, String>();
		private PopupWindow popupWindow;
		private View popAnswerView;
		private View popRightView;
		private View popWrongView;
		private Button popRedoBtn;
		private Button popNextBtn;
		private int orig_quesWrongNum;
		private TextView popAnswerText;
		private Question question;
		private TextView tv_test_exam_detail_ques_tiem_answerkeys;
		private int num;

		public QuestionItem(DS_Exam_detail_ques quesItem, boolean isLast, int n) {
			this.quesItem = quesItem;
			this.isLast = isLast;
			this.num = n;
			orig_quesWrongNum = quesWrongNum;
		}

		public View getView() {
			// The listener records every answer change under this page's position, so a later
			// submit or a rebuilt page sees the latest choice.
			question = new Question(ExamDetailActivity.this, quesItem, num, new Question.onAnswerListener() {

				@Override
				public void setAnswer(String as, int num) {
					System.out.println("-------answer---" + as);
					System.out.println("-------mun---" + num);
					answerMap.put(num, as);

				}
			});
			View v = LayoutInflater.from(ExamDetailActivity.this).inflate(R.layout.test_exam_detail_ques_item, null);
			LinearLayout questionView = (LinearLayout) v.findViewById(R.id.questionView);
			final Button submitAnswerBtn = (Button) v.findViewById(R.id.submitAnswer);
			final Button saveToWrongFolderBtn = (Button) v.findViewById(R.id.saveToWrongFolder);
			tv_test_exam_detail_ques_tiem_answerkeys = (TextView) v
					.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
			// strMap true means the answer was submitted and not redone, so a rebuilt page shows
			// the solution again.
			if (strMap.get(num) != null && strMap.get(num)) {
				tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
				tv_test_exam_detail_ques_tiem_answerkeys.setText("题解：" + (question.getSolution() == null ? "" : question.getSolution()));
			} else {
				tv_test_exam_detail_ques_tiem_answerkeys.setText("");
			}
			initAnswerPopUpWindow();
			String answer = "";
			// Types 3 and 5 show the Keys text as the answer; other types show Answer, with the
			// literals true and false shown as 正确 and 错误.
			if (question.getType() == 3 || question.getType() == 5) {
				answer = quesItem.Keys;
			} else {
				answer = quesItem.getAnswer();
				if ("true".equals(answer)) {
					answer = "正确";
				} else if ("false".equals(answer)) {
					answer = "错误";
				}
			}

			popAnswerText.setText(answer);

			boolean isInWrongFolder = false;
			for (Iterator<DS_Exam_detail_ques> iterator = wrongList.iterator(); iterator.hasNext();) {
				DS_Exam_detail_ques item = iterator.next();
				// Membership is decided by UTID, so the same question counts as already filed even
				// when it is a different object.
				if (item.getUTID() == quesItem.getUTID()) {
					isInWrongFolder = true;
					break;
				}
			}
			if (isInWrongFolder) {
				saveToWrongFolderBtn.setText("移出错题夹");
				saveToWrongFolderBtn.setTag("del");
			} else {
				saveToWrongFolderBtn.setText("加入错题夹");
				saveToWrongFolderBtn.setTag("add");
			}

			saveToWrongFolderBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag, not the label, drives the toggle; it is kept in step with the label
					// on every click.
					if (v.getTag().equals("add")) {
						saveWrongQues(quesItem);
						((Button) v).setText("移出错题夹");
						v.setTag("del");
					} else if (v.getTag().equals("del")) {
						removeWrongQues(quesItem);
						((Button) v).setText("加入错题夹");
						v.setTag("add");
					}
				}
			});

			if (isLast) {
				popNextBtn.setText("学习完成");
				popNextBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						finish();
					}
				});
			} else {
				popNextBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.goNext();
						System.out.println("----getTopid--" + quesItem.getUTID());
						popupWindow.dismiss();
					}
				});
			}

			popRedoBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redo clears the widget and stores an empty answer, so a submit right after
					// redo is refused until a new answer is chosen.
					clearAnswer();
					popupWindow.dismiss();
					answerMap.put(num, "");
					strMap.put(num, false);
					tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.GONE);
				}
			});
			submitAnswerBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Two preconditions: an answer must be recorded for this position and the
					// question must carry a standard answer.
					if (answerMap.get(num) == null || answerMap.get(num).equals("")) {
						showToast("请先做题！");
						return;
					}
					if (quesItem.Answer == null) {
						showToast("未获取到标准答案！");
						return;
					}
					popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
					// Types 3 and 5 are not graded automatically: both the right and wrong markers
					// stay hidden and isDoWrong keeps its last value.
					if (question.getType() == 3 || question.getType() == 5) {
						popWrongView.setVisibility(View.GONE);
						popRightView.setVisibility(View.GONE);
					} else {
						System.out.println("===========answerMap=" + answerMap.get(num).toLowerCase());
						String str = "";
						if (answerMap.get(num) != null) {
							// For type 2 the user's letters are sorted first, and the stored
							// answer is compared as is. Comparison ignores case, so "dba" matches
							// a stored "ABD".
							if (quesList.get(num).getType() == 2) {
								str = sort(answerMap.get(num));
							} else {
								str = answerMap.get(num);
							}
						}

						if (quesItem.getAnswer().toLowerCase().equals(str.toLowerCase())) {
							popRightView.setVisibility(View.VISIBLE);
							popWrongView.setVisibility(View.GONE);
							isDoWrong = false;
						} else {
							popRightView.setVisibility(View.GONE);
							popWrongView.setVisibility(View.VISIBLE);
							isDoWrong = true;
						}
					}
					strMap.put(num, true);
					tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
					tv_test_exam_detail_ques_tiem_answerkeys.setText("题解：" + (question.getSolution() == null ? "" : question.getSolution()));
					// The wrong count rises at most once per position. Redo does not reset
					// isCount, so a second wrong submit is not counted again.
					if (!isCount && countMap.get(num) == null) {
						if (isDoWrong) {
							quesWrongNum++;
						}
						countMap.put(num, true);
						setQuesNum();
						isCount = true;
					}
				}
			});

			// The page is drawn with any answer already stored for this position, so swiping back
			// restores the choice.
			questionView.addView(question.getView(answerMap.get(num) == null ? "" : answerMap.get(num)));
			return v;
		}

		/**
		 * Each page gets its own popup. Focusable, outside-touchable and a transparent background
		 * drawable together let a tap outside close it.
		 */
		private void initAnswerPopUpWindow() {
			View view = getLayoutInflater().inflate(R.layout.test_answer_popupwindow, null, false);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popRedoBtn = (Button) view.findViewById(R.id.redoBtn);
			popNextBtn = (Button) view.findViewById(R.id.nextBtn);
			popRightView = (View) view.findViewById(R.id.rightView);
			popWrongView = (View) view.findViewById(R.id.wrongView);
			popAnswerView = (View) view.findViewById(R.id.answerView);
			popAnswerText = (TextView) view.findViewById(R.id.answerText);

		}

		// 清除答案
		public void clearAnswer() {
			if (question != null) {
				question.clearAnswer();
			}
		}

		/**
		 * After writing, the folder is read back into wrongList so pages built later mark this
		 * question correctly.
		 */
		private void saveWrongQues(DS_Exam_detail_ques ques) {
			DBStore.save(ques, "table_wrongques" + examPaperID);
			wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);

		}

		private void removeWrongQues(DS_Exam_detail_ques ques) {
			// Deletes by UTID, removing every row for that question from this paper's table.
			DBStore.deleteByWhere(DS_Exam_detail_ques.class, "UTID=" + ques.getUTID(), "table_wrongques"
					+ examPaperID);
			wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of leaving directly. The method returns false
		// for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new IfBegin().show();
		}
		return false;
	}

	// 弹出框
	public class IfBegin {
		protected Dialog dialog = new Dialog(ExamDetailActivity.this, R.style.MyCustomDialog);
		protected Button ok;
		protected Button cancle;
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
					// finish() runs first, so confirming exit also saves progress and sends the
					// broadcast.
					finish();
					dialog.dismiss();
				}
			});

		}

		public void show() {
			dialog.show();
		}
	}

	public class IfBeginDoDialog {
		protected Dialog dialog = new Dialog(ExamDetailActivity.this, R.style.MyCustomDialog);
		protected Button ok;
		protected Button cancle;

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
					// Confirming jumps to the saved page and restores the saved wrong count.
					jumpToHaveDone();
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}

	public class SelectDoDialog {
		protected Dialog dialog = new Dialog(ExamDetailActivity.this, R.style.MyCustomDialog);
		protected Button ok;
		protected Button cancle;
		protected EditText selectNum;
		protected TextView totalNumView;

		public SelectDoDialog() {
			dialog.setContentView(R.layout.dialog_select_question);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			selectNum = (EditText) dialog.findViewById(R.id.selectNum);
			totalNumView = (TextView) dialog.findViewById(R.id.totalNum);
			totalNumView.setText("/" + quesTotalNum + "道");
			// Pre-filled with the current one-based question number.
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
					if (!WidgetAnim.checkIfEmpty(ExamDetailActivity.this, selectNum)) {
						String num = selectNum.getText().toString();
						// Accepts only numeric input between 1 and the total. Entry "3" of 10
						// moves to page index 2, while "0" or "11" shows the error toast.
						if (Util.isNumeric(num) && Integer.valueOf(num) <= quesTotalNum && !num.equals("0")) {
							viewPager.setCurrentItem(Integer.valueOf(num) - 1);
						}else{
							showToast("请输入有效的数字");
						}
					}

					// The dialog closes whether the jump happened, was rejected or the field was
					// empty.
					dialog.dismiss();
				}
			});

		}

		public void show() {
			dialog.show();
		}
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 1 installs the pager: it passes the views and list to MyViewPager,
			// attaches the adapter and opens the page given by the intent position.
			case 1:
				setQuesNum();
				viewPager.setViews(views,quesList);
				MyPagerAdapter viewPageAdapter = new MyPagerAdapter();
				viewPager.setAdapter(viewPageAdapter);
				viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
				break;
			}
			// Runs for every message, so failure code 0 also closes the loading dialog.
			sfProgress.dismiss();
		};
	};
	/**
	 * These maps are keyed by page position and outlive the QuestionItem that wrote them.
	 */
	HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	/**
	 * Position to whether the solution is on show; set by submit, cleared by redo.
	 */
	HashMap<Integer, Boolean> strMap = new HashMap<Integer, Boolean>();
	/**
	 * Position to true once that position's result has gone into the wrong count; entries are
	 * never removed, so redo does not allow a recount.
	 */
	HashMap<Integer, Boolean> countMap = new HashMap<Integer, Boolean>();
}
