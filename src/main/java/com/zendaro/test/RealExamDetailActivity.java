/*
 * Runs a timed real exam. Questions come from the launching intent, an offline table or a server
 * request, and each one is shown as a page in a ViewPager. Each page's Question reports answers
 * into AnswerMap, keyed by zero-based question index. Submission grades those answers locally into
 * rightQues, wrongQues and rightNum, then posts them to the server; on success a result dialog
 * opens, and from it a three-tab review of all, right and wrong questions. The handler message
 * must create questionsList before any page is built, and submitAnswer must fill the right and
 * wrong lists before testDetail reads them.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.d_view.TitleButton;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.Question.onAnswerListener;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.CommonDialog;
import com.zendaro.util.view.MyViewPager;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealExamDetailActivity extends BaseActionBarActivity {
	/**
	 * Paging view whose goPre and goNext drive the previous and next buttons on each question
	 * page.
	 */
	protected MyViewPager viewPager;
	protected ArrayList<View> views = new ArrayList<View>();
	private ArrayList<QuestionItem> questionViewList = new ArrayList<QuestionItem>();
	/**
	 * One-based number of the page on screen, shown in the progress text; starts at 1 because page
	 * 0 appears first.
	 */
	private int quesHavedoNum = 1;
	/**
	 * Set from quesList.size() once questions load; the denominator for both the progress text and
	 * the accuracy figures.
	 */
	protected int quesTotalNum = 0;
	private TextView doProgress;
	private TextView wrongNum;
	protected TextView haveTime;
	protected List<DS_Exam_detail_ques> quesList;
	/**
	 * Key is the zero-based question index reported by Question's listener, value is the answer
	 * string. A missing key or an empty string both count as unanswered in CheckDone and in the
	 * navigator grid.
	 */
	protected HashMap<Integer, String> AnswerMap = new HashMap<Integer, String>();
	protected ArrayList<DS_Exam_detail_ques> wrongQues = new ArrayList<DS_Exam_detail_ques>();
	private LinearLayout topview;
	private LinearLayout toplayout;
	TitleButton titleButton;
	/**
	 * Allocated to quesList.size() by the handler and filled one slot per page as pages are built;
	 * stays null until questions load, which CheckDone2 checks. Its length is the question count
	 * used by both check dialogs.
	 */
	protected Question[] questionsList;

	protected CountDownTimer timeCount;
	/**
	 * Message 1 allocates questionsList before setting the adapter, because instantiateItem writes
	 * into that array. Posting the message defers the work to the main loop, so setQuesNum and
	 * startCountTime run first.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				questionsList = new Question[quesList.size()];
				viewPager.setAdapter(new MyPagerAdapter());
			}
		}
	};
	ResultDialog dialog;
	/**
	 * millisUntilFinished from the most recent tick, 0 before the first one. Used to detect the
	 * five-minute crossing and to work out elapsed time in ResultDialog.
	 */
	private long untilFinishedTime;
	/**
	 * 60 minutes, that is 3,600,000 ms.
	 */
	private static final long EXAM_TIME = 60 * 60 * 1000;
	private ImageView btn_left;
	/**
	 * Clock time only (HH:mm:ss), shown in the result dialog; StartTime below holds the full
	 * timestamp sent to the server.
	 */
	private String startTime;
	private String jplid;
	private String examPaperID;
	protected String StartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_real_exam_detail);
		// Taken when the activity is created and sent as StartTime on every submission, retries
		// included.
		StartTime = TimeHelp.geTime("yyyy-MM-dd HH:mm:ss");
		setReturnBtn();
		setActivityTitle("考试");
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		// Opens the question navigator. CheckDone2 returns false whenever the exam has at least
		// one question, so submitAnswer here runs only for an exam with none; normal submission
		// goes through the dialog's ok button.
		setRightBtnBackgroundAndListener(R.drawable.exam_detail_rightbtn_selector, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (CheckDone2()) {
					submitAnswer();
				}
			}
		});

		// The left button asks for confirmation instead of finishing at once.
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new IfBegin().show();
			}
		});
		doProgress = (TextView) findViewById(R.id.doProgress);
		wrongNum = (TextView) findViewById(R.id.wrongNum);
		haveTime = (TextView) findViewById(R.id.haveTime);
		topview = (LinearLayout) findViewById(R.id.linerlayout);
		toplayout = (LinearLayout) findViewById(R.id.toplayout);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (questionViewList.size() > 0) {
					questionViewList.get(arg0);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page index is zero-based, so page 4 of 20 shows as 5/20.
				quesHavedoNum = arg0 + 1;
				setQuesNum();
			}
		});
		// With a question list in the intent, the sitting id also comes from the intent and
		// nothing is loaded; otherwise getExamDetail reads offline or remote data.
		quesList = this.getIntent().getParcelableArrayListExtra("quesList");
		if (quesList == null) {
			getExamDetail();
		} else {
			jplid = this.getIntent().getStringExtra("jplid");
			quesTotalNum = quesList.size();
			handler.sendEmptyMessage(1);
			setQuesNum();
			startCountTime();
		}

		startTime = TimeHelp.geTime("HH:mm:ss");
	}

	protected void getExamDetail() {
		// The paper id comes from a serialized DS_Exam if one was passed, else from the int extra,
		// which defaults to 0.
		if (getIntent().getSerializableExtra("exam") != null) {
			examPaperID = Integer
					.toString(((DS_Exam) getIntent().getSerializableExtra("exam"))
							.getExampaperid());
		} else {
			examPaperID = Integer.toString(getIntent().getIntExtra(
					"exampaperid", 0));

		}
		// A paper downloaded for offline use (RealExamAdapter) is read back from its table; only
		// without one are the questions, with a sitting id (jplid), fetched from the server.
		List<DS_Exam_detail_ques> offline = DBStore.readAll(DS_Exam_detail_ques.class,
				"table_real_exam_offline_ques_detail" + examPaperID);
		// Same start sequence as the intent path: count, build pages, show progress, start the
		// timer.
		if (offline.size() > 0) {
			quesList = offline;
			quesTotalNum = quesList.size();
			handler.sendEmptyMessage(1);
			setQuesNum();
			startCountTime();
			return;
		}
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("ExamPaperID", examPaperID);
		FinalHttps fh = new FinalHttps();
		// On success only result == 1 is acted on; it reads the sitting id and parses the
		// Questions array with Gson. Any other result value does nothing, and a JSON parse error
		// is only printed.
		fh.post(HttpInterface.HIF_GetRealExamDetail2.address, ajaxParams,
				new MyAjaxCallBack<Object>(RealExamDetailActivity.this) {

					@Override
					public void onSuccess(Object t) {

						super.onSuccess(t);
						Gson gson = new Gson();
						try {
							JSONObject jsonObject = new JSONObject((String) t);
							int result = jsonObject.optInt("result");
							if (result == 1) {
								jplid = jsonObject.optString("jplid");
								JSONArray questions = jsonObject
										.optJSONArray("Questions");
								Type type = new TypeToken<List<DS_Exam_detail_ques>>() {
								}.getType();
								quesList = gson.fromJson(questions.toString(),
										type);
								// A null list from Gson shows a failure toast, and no pages or
								// timer are started.
								if (quesList != null) {
									quesTotalNum = quesList.size();
									handler.sendEmptyMessage(1);
									setQuesNum();
									startCountTime();
								} else {
									showToast("获取问卷失败！");
								}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0, int arg1, String arg2) {
						super.onFailure(arg0, arg1, arg2);
						showToast("网络错误");
					}

				});

	}

	/**
	 * Looks up saved DS_QuesRecord rows for this paper in the local FinalDb and jumps to the page
	 * stored in the first row. The where clause is built by concatenating the paper id.
	 */
	protected void jumpToHaveDone() {
		FinalDb db = FinalDb.create(this, "brkj_db1");
		String condition = " ExamPaperID=" + examPaperID;
		List<DS_QuesRecord> list = db.findAllByWhere(DS_QuesRecord.class,
				condition);

		if (list != null && list.size() > 0) {
			viewPager.setCurrentItem(list.get(0).getHaveDownNum());
		}
	}

	protected void setQuesNum() {
		doProgress.setText("做题进度：" + quesHavedoNum + "/" + quesTotalNum);
	}

	/**
	 * Builds question pages on demand. Because instantiateItem returns the page view itself,
	 * isViewFromObject can compare by identity, and destroyItem removes that same view.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return quesList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			System.out.println("------quesList.size()---------"
					+ quesList.size());
			QuestionItem questionItem = null;
			// The constructor takes isLast before isFirst, so this branch marks page 0 as first
			// only. With a single question, page 0 falls to the next branch and is treated as last
			// (submit button) but not as first.
			if (position == 0 && quesList.size() != 1) {
				questionItem = new QuestionItem(quesList.get(position), false,
						true, position);
			} else if (position == quesList.size() - 1) {
				questionItem = new QuestionItem(quesList.get(position), true,
						false, position);
			} else {
				questionItem = new QuestionItem(quesList.get(position), false,
						false, position);
			}
			// A fresh QuestionItem and Question are built every time a page is instantiated, so a
			// page recreated after being destroyed is rebuilt from AnswerMap.
			View view = questionItem.getView();

			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * Holds one page's question data and position flags, and inflates the page with its navigation
	 * buttons.
	 */
	private class QuestionItem {

		private View questionItemView;
		private boolean isCount = false;
		private boolean isDoWrong = false;
		private DS_Exam_detail_ques quesItem;
		private int index;
		private boolean isFirst = false;
		private boolean isLast = false;
		private Question question;

		public QuestionItem(DS_Exam_detail_ques quesItem, boolean isLast,
				boolean isFirst, int index) {
			this.quesItem = quesItem;
			this.isLast = isLast;
			this.isFirst = isFirst;
			this.index = index;
		}

		public View getView() {
			// The listener stores each answer under the number Question reports. CheckDone, the
			// grid and submitAnswer all read AnswerMap by page index, so that number has to equal
			// index.
			question = new Question(RealExamDetailActivity.this, quesItem,
					index, new onAnswerListener() {

						@Override
						public void setAnswer(String answer, int num) {
							System.out.println("-------answer---" + answer);
							System.out.println("-------mun---" + num);
							AnswerMap.put(num, answer);
						}
					});
			// Re-instantiating a page replaces the Question stored for that index.
			questionsList[index] = question;

			questionItemView = LayoutInflater.from(RealExamDetailActivity.this)
					.inflate(R.layout.test_real_exam_detail_ques_item, null);

			LinearLayout questionViewContainer = (LinearLayout) questionItemView
					.findViewById(R.id.questionView);
			Button preBtn = (Button) questionItemView.findViewById(R.id.preBtn);
			Button nextBtn = (Button) questionItemView
					.findViewById(R.id.nextBtn);

			if (isFirst) {
				preBtn.setVisibility(View.GONE);
			} else {
				preBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.goPre();
					}
				});
			}
			// On the last page the next button becomes the submit button, gated by CheckDone.
			if (isLast) {
				nextBtn.setText("交卷");
				nextBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (CheckDone()) {
							submitAnswer();
						}
					}
				});

			} else {
				nextBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.goNext();
					}
				});
			}

			// Passes any stored answer, or "" when none, so a revisited page shows its earlier
			// choice.
			questionViewContainer.addView(question.getView(
					AnswerMap.get(index) == null ? "" : AnswerMap.get(index))); // 添加每道练习题视图

			return questionItemView;
		}

	}

	/**
	 * Percentage num/total*100, rounded half-up to at most scale fraction digits. For example, 17
	 * of 20 with scale 1 gives "85%" and 2 of 3 gives "66.7%". The formatter follows the default
	 * locale's separators.
	 */
	public String accuracy(double num, double total, int scale) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(scale);
		df.setRoundingMode(RoundingMode.HALF_UP);
		double accuracy_num = num / total * 100;
		return df.format(accuracy_num) + "%";
	}

	/**
	 * Returns the raw percentage (2 of 3 gives 66.666…); the formatter settings do not affect it.
	 * ResultDialog compares this unrounded value against its grade thresholds.
	 */
	public double accuracyRate(double num, double total, int scale) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(scale);
		df.setRoundingMode(RoundingMode.HALF_UP);
		double accuracy_num = num / total * 100;
		return accuracy_num;
	}

	/**
	 * Collects the one-based numbers of questions that have no entry or an empty answer. If any
	 * exist, it shows them in CheckDoneDialog and returns false. For example, with answers only at
	 * indices 0 and 2 out of 4, the list is num 2 and num 4.
	 */
	private boolean CheckDone() {

		List<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();

		for (int i = 0; i < questionsList.length; i++) {
			System.out.println("------AnswerMap-" + i + "-----"
					+ AnswerMap.get(i));
			if (!AnswerMap.containsKey(i) || AnswerMap.get(i).equals("")) {
				System.out.println("------AnswerMap-" + AnswerMap.get(i));
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("num", i + 1);
				list.add(map);
			}
		}
		if (list.size() > 0) {
			new CheckDoneDialog(list).show();
			return false;

		} else {
			return true;
		}
	}
	/**
	 * Lists every question, answered or not, so the dialog acts as a question navigator. It
	 * returns true only for an exam with no questions; otherwise submission goes through the
	 * dialog's ok button. Before the questions have loaded it returns false and does nothing.
	 */
	private boolean CheckDone2() {

		if (questionsList == null) {
			return false;
		}
		List<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();

		for (int i = 0; i < questionsList.length; i++) {
			
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("num", i + 1);
				list.add(map);
		}
		if (list.size() > 0) {
			new CheckDoneDialog2(list).show();
			return false;

		} else {
			return true;
		}
	}
	/**
	 * Navigator over every question. Tapping a cell jumps to that page; ok submits even if
	 * questions are unanswered.
	 */
	public class CheckDoneDialog2 {
		protected Button cancle;
		protected Button ok;
		protected Dialog dialog = new Dialog(RealExamDetailActivity.this,
				R.style.MyCustomDialog);

		private GridView gridView;
		protected TextView title;

		public CheckDoneDialog2(
				final List<HashMap<String, Integer>> haveNotDoList) {
			dialog.setContentView(R.layout.test_exam_check_done_dialog);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			ok = (Button) dialog.findViewById(R.id.ok);
			title = (TextView) dialog.findViewById(R.id.title);
			gridView = (GridView) dialog.findViewById(R.id.haveNotDoGridView);
			title.setText("题目夹");
			// The adapter reads questionsList.length and AnswerMap each time a cell is bound, so
			// colours match the answers at the moment the dialog opens.
			gridView.setAdapter(new mySimpleAdapter());
			
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The list holds every question in order, so cell position arg2 maps to page
					// num - 1, which equals arg2.
					viewPager
							.setCurrentItem(haveNotDoList.get(arg2)
									.get("num") - 1);
					dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submitAnswer();
					dialog.dismiss();
				}

			});
		}

		public void show() {
			dialog.show();
		}
	    /**
	     * Grid cells reuse their view through a ListItemView tag. An answered question gets a blue
	     * background with white text; an unanswered one gets the "none" drawable with grey text.
	     */
	    public class mySimpleAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return questionsList.length;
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
			public View getView(int position, View arg1, ViewGroup arg2) {
				ListItemView listItemView = null;
				if (arg1 == null) {
					listItemView = new ListItemView();
					arg1 = LayoutInflater.from(
							RealExamDetailActivity.this).inflate(
							R.layout.test_real_exam_have_not_do_item, null);
					listItemView.num = ((TextView) arg1
							.findViewById(R.id.num));
					arg1.setTag(listItemView);
				} else {
					listItemView = (ListItemView) arg1.getTag();
				}
				listItemView.num.setText(position + 1 + "");
				if (AnswerMap.containsKey(position)
						&& !AnswerMap.get(position).equals("")) {
					listItemView.num.setBackgroundColor(Color
							.parseColor("#0170c1"));

					listItemView.num.setTextColor(Color.parseColor("#ffffff"));
				} else {
					listItemView.num.setBackgroundResource(R.drawable.none);
					listItemView.num.setTextColor(Color.parseColor("#404040"));
				}
				return arg1;
			}

		}
		
	}
	/**
	 * Shows only the unanswered question numbers. SimpleAdapter binds each map's "num" value to
	 * R.id.num.
	 */
	public class CheckDoneDialog {
		protected Button cancle;
		protected Button ok;
		protected Dialog dialog = new Dialog(RealExamDetailActivity.this,
				R.style.MyCustomDialog);

		private GridView gridView;

		public CheckDoneDialog(
				final List<HashMap<String, Integer>> haveNotDoList) {
			dialog.setContentView(R.layout.test_exam_check_done_dialog);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			ok = (Button) dialog.findViewById(R.id.ok);
		
			gridView = (GridView) dialog.findViewById(R.id.haveNotDoGridView);
			gridView
					.setAdapter(new SimpleAdapter(
							RealExamDetailActivity.this,
							haveNotDoList,
							R.layout.test_real_exam_have_not_do_item,
							new String[] { "num" }, new int[] { R.id.num }));
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 indexes the unanswered list, not the pager, so the stored one-based
					// number is converted back to a page index.
					viewPager
							.setCurrentItem(haveNotDoList.get(arg2)
									.get("num") - 1);
					dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submitAnswer();
					dialog.dismiss();
				}

			});
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Every exit, with or without a submission, broadcasts examHaveDoneChanged, and only to
	 * receivers that hold the app's broadcast permission.
	 */
	@Override
	public void finish() {
		Intent i = new Intent();
		i.setAction("com.zendaro.examHaveDoneChanged");
		sendBroadcast(i, "com.zendaro.main3guangxi.permissions.broadcast");
		super.finish();
	}

	protected void startCountTime() {
		// Counts down the 60-minute limit in one-second ticks, showing the remaining time as a
		// minutes-and-seconds string.
		timeCount = new CountDownTimer(EXAM_TIME, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String ds = new SimpleDateFormat("mm:ss")
						.format(millisUntilFinished);
				haveTime.setText("剩余时间：" + ds);
				// Fires once, on the tick that crosses from above five minutes to five or less,
				// because untilFinishedTime still holds the previous tick. For example, a previous
				// value of 300,400 followed by 299,400 shows the toast.
				if (untilFinishedTime > 5 * 60 * 1000
						&& millisUntilFinished <= 5 * 60 * 1000) {
					showToast("还有5分钟，抓紧点！");
				}
				untilFinishedTime = millisUntilFinished;
			}

			@Override
			public void onFinish() {
				// Running out of time does not submit by itself; the dialog's button calls
				// submitAnswer.
				new CommonDialog(RealExamDetailActivity.this, "时间已到，请交卷！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								submitAnswer();

							}
						}).show();
			}
		};
		timeCount.start();
	}

	/**
	 * Sorts the characters in ascending order so a multi-choice answer compares regardless of
	 * selection order; "CAB" becomes "ABC".
	 */
	public static String sort(String sort1) {
		char[] arr = sort1.toCharArray(); // 这个方法将字符字符串转换成一个字符数组
		Arrays.sort(arr); // 对字符按默认排序
		return new String(arr);
	}

	/**
	 * Clearing the lists and the count first lets a retry from IfBeginDoDialog grade again from
	 * scratch without double counting.
	 */
	protected void submitAnswer() {
		rightQues.clear();
		wrongQues.clear();
		rightNum = 0;
		for (int i = 0; i < quesList.size(); i++) {
			System.out.println("----------quesList-------"
					+ quesList.get(i).getAnswer());
			String answer;
			if (AnswerMap.get(i) != null) {
				// Type 2 answers are sorted before comparison. The comparison ignores case using
				// English rules, and an unanswered question compares as "", so it counts as wrong
				// unless the stored answer is empty.
				answer = quesList.get(i).getType()==2?sort(AnswerMap.get(i)):AnswerMap.get(i);
			} else {
				answer = "";
			}
			if (quesList.get(i).getAnswer().toLowerCase(Locale.ENGLISH)
					.equals(answer.toLowerCase(Locale.ENGLISH)) ) {
				rightNum++;
				rightQues.add(quesList.get(i));
			}
			else {
				wrongQues.add(quesList.get(i));
			}
			
		}
		// One entry per question in quesList order: one-based num, UTID, type, and the answer in
		// upper case, sorted for type 2 and empty when unanswered.
		JSONArray array = new JSONArray();
		for (int i = 0; i < quesList.size(); i++) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("num", i + 1);
				obj.put("UTID", quesList.get(i).getUTID());
				obj.put("type", quesList.get(i).getType());
				String str;
				if (AnswerMap.get(i) != null) {
					if(quesList.get(i).getType()==2){
						str = sort(AnswerMap.get(i));
					}else{
						str = AnswerMap.get(i);
					}
					System.out.println("------str-----------"
							+ str.toUpperCase());
				} else {
					str = "";
				}
				obj.put("answer", str.toUpperCase());
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("jplid", jplid);
		ajaxParams.put("ExamPaperID", examPaperID);
		ajaxParams.put("AnswerJson", array.toString());
		ajaxParams.put("StartTime", StartTime);
		ajaxParams.put("EndTime", TimeHelp.geTime("yyyy-MM-dd HH:mm:ss"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SubmitRealExamResult.address, ajaxParams,
				new MyAjaxCallBack<Object>(RealExamDetailActivity.this) {

					@Override
					public void onSuccess(Object t) {

						super.onSuccess(t);
						// "0" opens a retry dialog showing the server's reason. "1" stops the
						// timer and shows the results. Any other value produces no UI.
						NomalResult.Result r = JsonUtil.fromJson((String) t,
								NomalResult.Result.class);
						if (r == null) {
							context.showToast("未知错误！");
						} else if ("0".equals(r.result)) {
							new IfBeginDoDialog(r.reason).show();
						} else if ("1".equals(r.result)) {
							showToast("答题结果已提交到服务器");
							if (timeCount != null) {
								timeCount.cancel();
							}
							// The result dialog is built with the local grading count, not with
							// any figure from the server.
							RealExamDetailActivity.this.dialog = new ResultDialog(rightNum);
							RealExamDetailActivity.this.dialog.show();
						}

					}

					// Both failure overloads open the same retry dialog.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						super.onFailure(t, errorNo, strMsg);
						new IfBeginDoDialog("提交失败，无法连接服务器").show();

					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						new IfBeginDoDialog("提交失败，无法连接服务器").show();
					}

				});
	}

	/**
	 * Posts the answers without jplid and without sorting or changing case, and reports the
	 * outcome only by toast: the server result when the request completes, or a network message
	 * when it fails.
	 */
	public void tijiao() {
		String URL = HttpInterface.HIF_SubmitRealExamResult.address;
		JSONArray array = new JSONArray();
		for (int i = 0; i < quesList.size(); i++) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("num", i + 1);
				obj.put("UTID", quesList.get(i).getUTID());
				obj.put("type", quesList.get(i).getType());
				obj.put(
						"answer",
						AnswerMap.get(i) == null ? "" : AnswerMap.get(i)
								.toString());
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("ExamPaperID", examPaperID);
		ajaxParams.put("AnswerJson", array.toString());
		ajaxParams.put("StartTime", StartTime);
		ajaxParams.put("EndTime", TimeHelp.geTime("yyyy-MM-dd HH:mm:ss"));
		FinalHttps fh = new FinalHttps();
		fh.post(URL, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (NomalResult.doResult(t, RealExamDetailActivity.this)) {
					showToast("答题结果已提交到服务器");
				} else {
					showToast("答题结果已提交,但未成功！");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("答题结果未提交到服务器,请查看网络设置...");
			}
		});
	}

	/**
	 * Replaces the question pager and progress header with three tabs listing all, right and wrong
	 * questions, each showing a no-data view when its list is empty. The right and wrong lists
	 * come from the latest submitAnswer.
	 */
	protected void testDetail() {

		topview.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		String[] titles = { "全部试题", "正确试题", "错误试题" };
		ArrayList<View> titleViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		titleButton = new TitleButton(this);
		titleButton.setTitles(titles);
		View view1 = inflater.inflate(R.layout.listview, null);
		PullListView listview1 = (PullListView) view1
				.findViewById(R.id.listview);
		listview1.hideFooterView();
		// Each list adapter also gets the int extra exampaperid and the isTest flag from the
		// launching intent.
		listview1.setAdapter(new ListviewAdapter1(this, quesList, getIntent()
				.getIntExtra("exampaperid", 0), getIntent().getBooleanExtra(
				"isTest", false)));
		LinearLayout noData_layout = (LinearLayout) view1
				.findViewById(R.id.noData_layout);
		ImageView noData_img = (ImageView) view1.findViewById(R.id.noData_img);
		TextView noData_tv = (TextView) view1.findViewById(R.id.noData_tv);
		if (quesList.size() == 0) {
			listview1.setVisibility(View.GONE);
			noData_tv.setText("无试题");
			noData_layout.setVisibility(View.VISIBLE);
		}
		titleViews.add(view1);
		View view2 = inflater.inflate(R.layout.listview, null);
		PullListView listview2 = (PullListView) view2
				.findViewById(R.id.listview);
		listview2.hideFooterView();
		listview2.setAdapter(new ListviewAdapter1(this, rightQues, getIntent()
				.getIntExtra("exampaperid", 0), getIntent().getBooleanExtra(
				"isTest", false)));
		LinearLayout noData_layout2 = (LinearLayout) view2
				.findViewById(R.id.noData_layout);
		ImageView noData_img2 = (ImageView) view2.findViewById(R.id.noData_img);
		TextView noData_tv2 = (TextView) view2.findViewById(R.id.noData_tv);
		if (rightQues.size() == 0) {
			listview2.setVisibility(View.GONE);
			noData_tv2.setText("无试题");
			noData_layout2.setVisibility(View.VISIBLE);
		}
		titleViews.add(view2);
		View view3 = inflater.inflate(R.layout.listview, null);
		PullListView listview3 = (PullListView) view3
				.findViewById(R.id.listview);
		listview3.hideFooterView();
		listview3.setAdapter(new ListviewAdapter1(this, wrongQues, getIntent()
				.getIntExtra("exampaperid", 0), getIntent().getBooleanExtra(
				"isTest", false)));
		LinearLayout noData_layout3 = (LinearLayout) view3
				.findViewById(R.id.noData_layout);
		ImageView noData_img3 = (ImageView) view3.findViewById(R.id.noData_img);
		TextView noData_tv3 = (TextView) view3.findViewById(R.id.noData_tv);
		if (wrongQues.size() == 0) {
			listview3.setVisibility(View.GONE);
			noData_tv3.setText("无试题");
			noData_layout3.setVisibility(View.VISIBLE);
		}
		titleViews.add(view3);
		// The three list views become the TitleButton's pages, and the TitleButton is added above
		// them in toplayout.
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(titleViews);
		titleButton.setViewPagerAdapter(adapter);
		titleButton.disableSplit();
		titleButton.setTitleBackgroundColorResource(R.color.titleBackground);
		titleButton.setFocusColor(getResources().getColor(R.color.newblue));
		titleButton.init();
		toplayout.addView(titleButton);
	}

	protected ArrayList<DS_Exam_detail_ques> rightQues = new ArrayList<DS_Exam_detail_ques>();
	/**
	 * Consumes the first back press on the dialogs it is set on, so back cannot close them;
	 * repeated key events pass through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Summary shown after a successful submission; outside touches and back cannot close it, so
	 * the user must choose one of its two buttons.
	 */
	public class ResultDialog {
		protected Button back;
		protected Button answer;
		protected Dialog dialog = new Dialog(RealExamDetailActivity.this,
				R.style.MyCustomDialog);

		public ResultDialog(int rightNum) {
			dialog.setContentView(R.layout.test_exam_result_dialog);
			back = (Button) dialog.findViewById(R.id.back);
			answer = (Button) dialog.findViewById(R.id.answer);
			answer.setText("答题详情");
			TextView startTime_tv = (TextView) dialog
					.findViewById(R.id.startTime);
			startTime_tv.setText("开始时间：" + startTime);
			// Whole minutes elapsed plus one. For example, with 45:30 left, untilFinishedTime is
			// 2,730,000, elapsed is 870,000 ms, 870,000 / 60,000 = 14, shown as 15 minutes.
			String useTime = ((EXAM_TIME - untilFinishedTime) / (60 * 1000) + 1)
					+ "分钟";
			TextView useTime_tv = (TextView) dialog.findViewById(R.id.useTime);
			useTime_tv.setText("答题时长：" + useTime);
			TextView quesNum = (TextView) dialog.findViewById(R.id.quesNum);
			quesNum.setText("试题数量：" + quesTotalNum + "道");
			TextView rightQuesNum = (TextView) dialog
					.findViewById(R.id.rightNum);
			rightQuesNum.setText("答对题数：" + rightNum + "道");
			TextView rightRate = (TextView) dialog.findViewById(R.id.rightRate);
			rightRate.setText("正确率：" + accuracy(rightNum, quesTotalNum, 1));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			TextView resultText = (TextView) dialog.findViewById(R.id.resultText);
			// Three grades by unrounded percentage: below 60, from 60 to below 80, and 80 or more.
			// For example, 15 of 20 gives 75, the middle grade.
			String str = accuracyRate(rightNum, quesTotalNum, 1)<60?"不合格":accuracyRate(rightNum, quesTotalNum, 1)<80?"合格":"优秀";
			resultText.setText(str);
			// Returns RESULT_OK and finishes, which also sends the examHaveDoneChanged broadcast.
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
			answer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					testDetail();
					dialog.dismiss();

				}

			});
		}

		public void show() {
			dialog.show();
		}

		public boolean isShow() {
			return dialog.isShowing();
		}
	}

	/**
	 * Count of correct answers from the latest submitAnswer, handed to ResultDialog.
	 */
	int rightNum = 0;

	/**
	 * Shown after a rejected or failed submission. Ok calls submitAnswer again; cancel only closes
	 * the dialog, and the timer keeps running because it is cancelled only on success.
	 */
	public class IfBeginDoDialog {
		protected Button ok;
		protected Button cancle;
		protected TextView tv_content;
		protected Dialog dialog = new Dialog(RealExamDetailActivity.this,
				R.style.MyCustomDialog);

		public IfBeginDoDialog(String content) {
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			ok.setText("再次提交");
			cancle = (Button) dialog.findViewById(R.id.cancle);
			cancle.setText("返回考试");
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText(content);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submitAnswer();
					dialog.dismiss();
				}

			});
		}

		public void show() {
			dialog.show();
		}
	}
	/**
	 * Exit confirmation: ok finishes the activity, sending the broadcast, while cancel closes the
	 * dialog and the exam continues.
	 */
	public class IfBegin {
		protected Button ok;
		protected Button cancle;
		protected TextView tv_content;
		protected Dialog dialog = new Dialog(RealExamDetailActivity.this,
				R.style.MyCustomDialog);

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

	/**
	 * View holder for the navigator grid, kept as the cell view's tag.
	 */
	private static class ListItemView {
		public TextView num;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit confirmation instead of leaving the exam directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new IfBegin().show();
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks and the time-up dialog from touching this activity after
		// it is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
