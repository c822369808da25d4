/*
 * Loads a practice paper from the server, shows one pager page per question, collects the answers
 * and posts them back. initview reads the intent extras, watches page changes for the progress
 * label, and starts getExamPaperInfo. When the request succeeds, the parsed list fills quesList,
 * and handler message 1 sizes questionsList and installs MyPagerAdapter. Each page is built by a
 * QuestionItem, and its Question reports answers into the shared AnswerMap by zero-based index.
 * The last page's button runs CheckDone, which either lists unanswered numbers in CheckDoneDialog
 * or calls submitAnswer; that sends the answers with start and end times and closes with RESULT_OK
 * on success.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.Question;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.TimeHelp;
import com.nordevan.sdk.util.ToastShow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private TextView doProgress;

	/**
	 * Answers keyed by zero-based question index, written by each Question's listener. They are
	 * read when a page is rebuilt, when completeness is checked and when submitting; an empty
	 * string counts as unanswered.
	 */
	protected HashMap<Integer, String> AnswerMap = new HashMap<Integer, String>();
	private String startTime;
	private TextView tv_menu;
	/**
	 * One-based number of the page in view, so the label reads "1/N" before any swipe.
	 */
	private int quesHavedoNum = 1;
	/**
	 * Taken from the size of the fetched list; it stays 0 until the paper loads.
	 */
	protected int quesTotalNum = 0;
	/**
	 * Set from the "isteacher" extra. When true, the last page hides its next button, and the flag
	 * is passed to every Question through isShow.
	 */
	private boolean ButtonisShow = false;// 老师身份
	View questionItemView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise);
		setReturnBtn();
		setActivityTitle("习题");
		initview();
	}

	protected void initview() {
		ButtonisShow = getIntent().getBooleanExtra("isteacher", false);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		doProgress = (TextView) findViewById(R.id.doProgress);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Pager positions are zero-based and the label is one-based, so position 0 shows
				// as "1/N".
				quesHavedoNum = position + 1;
				setQuesNum();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		getExamPaperInfo();
		// Recorded once per visit; it is sent as StartTime on submit and shown in ResultDialog.
		startTime = TimeHelp.geTime("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	protected void getExamPaperInfo() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// The same "pageno" and "taskid" extras are sent again on submit as paperno and refid.
		params.put("pageno", getIntent().getStringExtra("pageno"));
		params.put("taskid", getIntent().getStringExtra("taskid"));
		params.put("tiid", getIntent().getStringExtra("tiid"));
		new FinalHttps().post(HttpInterface.getClassInterPaper.address, params,
				new MyAjaxCallBack<String>(this) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A missing "data" array or bad JSON lands in the catch, which prints
						// the trace and shows the same toast as a null list.
						try {
							Gson gson = new Gson();
							JSONObject jo = new JSONObject(t);
							JSONArray ja = jo.getJSONArray("data");
							Type type = new TypeToken<List<DS_Exam_detail_ques>>() {
							}.getType();
							quesList = gson.fromJson(ja.toString(), type);
							if (quesList != null) {
								quesTotalNum = quesList.size();
								// questionsList has to be allocated before any page is
								// instantiated, because each QuestionItem stores its Question at
								// its own index; message 1 allocates it and only then attaches the
								// adapter.
								handler.sendEmptyMessage(1);
								setQuesNum();
							} else {
								ToastShow.showToast1(context, "获取试卷失败！");
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastShow.showToast1(context, "获取试卷失败！");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});

	}

	/**
	 * Returns the characters of str in ascending char order, so "CAB" becomes "ABC".
	 */
	public static String sort(String str) {
		char[] ch = str.toCharArray();
		Arrays.sort(ch);
		return new String(ch);
	}

	/**
	 * 提交作业
	 */
	protected void submitAnswer() {
		JSONArray ja = new JSONArray();

		// Adds one entry per question with a one-based "num", UTID, type and answer; a missing
		// answer becomes "". For example, three questions with only index 1 answered "B" send "",
		// "B", "". A JSONException drops only that question's entry.
		for (int i = 0; i < quesList.size(); i++) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("num", i + 1);
				jo.put("UTID", quesList.get(i).getUTID());
				jo.put("type", quesList.get(i).getType());

				jo.put("answer",
						AnswerMap.get(i) == null ? "" : AnswerMap.get(i));
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ChangeCharset hanZiToUnicide = new ChangeCharset();
		try {
			// If the conversion throws UnsupportedEncodingException, the catch below prints the
			// trace and nothing is posted.
			String json = hanZiToUnicide.toUTF_8(ja.toString());
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("refmode", "11");
			params.put("refid", getIntent().getStringExtra("taskid"));
			params.put("paperno", getIntent().getStringExtra("pageno"));
			params.put("StartTime", startTime);
			params.put("EndTime", TimeHelp.geTime("yyyy-MM-dd HH:mm:ss"));
			params.put("AnswerJson", json);
			new FinalHttps().post(HttpInterface.TaskExamResult.address, params,
					new MyAjaxCallBack<Object>(this) {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// NomalResult.doResult decides success from the response. Only on
							// success does the activity set RESULT_OK and finish, and a failure
							// leaves the user on the paper.
							if (NomalResult.doResult(t, ExerciseActivity.this)) {
								ExerciseActivity.this.showToast("提交成功！");
								ExerciseActivity.this.setResult(RESULT_OK);
								ExerciseActivity.this.finish();
							} else {
								ExerciseActivity.this.showToast("提交失败");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ExerciseActivity.this.showToast("提交失败，无法连接服务器");
						}
					});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on every page change and once after the paper loads, when quesTotalNum is known.
	 */
	protected void setQuesNum() {
		doProgress.setText("做题进度：" + quesHavedoNum + "/" + quesTotalNum);

	}

	/**
	 * Only what 1 is handled. It replaces questionsList with a fresh array and installs a new
	 * adapter, so Question objects from an earlier load are dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				questionsList = new Question[quesList.size()];
				viewPager.setAdapter(new MyPagerAdapter());
				break;
			}
		};
	};

	protected List<DS_Exam_detail_ques> quesList;

	/**
	 * One pager page. isFirst and isLast choose which navigation buttons appear, and index serves
	 * as both the AnswerMap key and the slot in questionsList.
	 */
	private class QuestionItem {
		private boolean isCount = false;
		private boolean isDoWrong = false;
		private boolean isFirst = false;
		private boolean isLast = false;
		private Question question;
		private DS_Exam_detail_ques quesItem;
		private View questionItemView;
		private int index;

		public QuestionItem(DS_Exam_detail_ques eq, boolean isLast,
				boolean isFirst, int index) {
			quesItem = eq;
			this.isLast = isLast;
			this.isFirst = isFirst;
			this.index = index;
		}

		public View getView() {
			// A new Question is created on every call. Its listener writes into the activity-wide
			// AnswerMap, so answers outlive the page view when the pager destroys and re-creates
			// it.
			question = new Question(ExerciseActivity.this, quesItem, index,
					new Question.onAnswerListener() {

						@Override
						public void setAnswer(String answer, int num) {
							System.out.println("-------answer---" + answer);
							System.out.println("-------mun---" + num);
							AnswerMap.put(num, answer);
						}
					});
			question.isShow(ButtonisShow);
			questionsList[index] = question;
			// 获取问答view
			questionItemView = LayoutInflater.from(ExerciseActivity.this)
					.inflate(R.layout.test_real_exam_detail_ques_item, null);
			LinearLayout questionView = (LinearLayout) questionItemView
					.findViewById(R.id.questionView);
			Button preBtn = (Button) questionItemView.findViewById(R.id.preBtn);
			Button nextBtn = (Button) questionItemView
					.findViewById(R.id.nextBtn);

			// The first page has no previous button; the other pages step back one position.
			if (isFirst) {
				preBtn.setVisibility(View.GONE);
			} else {
				preBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

					}
				});
			}
			// On the last page the button either disappears for teachers or reads "交卷" for
			// students. Its click submits only if CheckDone finds every question answered.
			if (isLast) {
				if (ButtonisShow) {
					nextBtn.setVisibility(View.GONE);
				} else {
					nextBtn.setText("交卷");
				}

				nextBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (CheckDone())
							submitAnswer();

					}
				});
			} else {
				nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
				});
			}
			// The stored answer is passed in so a re-created page shows the earlier choice; with
			// no answer it gets "".
			questionView.addView(question.getView(AnswerMap.get(index) == null ? ""
					: AnswerMap.get(index)));
			return questionItemView;
		}
	}

	int rightNum = 0;
	private long mhour;
	private long mmin;
	private long msecond;

	public class CheckDoneDialog {
		protected Dialog dialog = new Dialog(ExerciseActivity.this,
				R.style.MyCustomDialog);
		protected Button ok;
		protected Button cancle;
		protected TextView tv_title;
		private GridView gridView;

		/**
		 * Each map holds the one-based question number under "num", and SimpleAdapter binds it to
		 * R.id.num in the grid.
		 */
		public CheckDoneDialog(final List<HashMap<String, Integer>> haveNotDoList) {
			dialog.setContentView(R.layout.test_exam_check_done_dialog);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			ok = (Button) dialog.findViewById(R.id.ok);
			ok.setVisibility(View.VISIBLE);
			tv_title = (TextView) dialog.findViewById(R.id.tv_title);
			gridView = (GridView) dialog.findViewById(R.id.haveNotDoGridView);
			tv_title.setText("您还有以下题目没做，是否交卷");
			gridView.setAdapter(new SimpleAdapter(ExerciseActivity.this,
					haveNotDoList, R.layout.test_real_exam_have_not_do_item,
					new String[] { "num" }, new int[] { R.id.num }));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Subtracts one to get back the pager position, so tapping "3" jumps to
					// position 2.
					viewPager.setCurrentItem(haveNotDoList.get(position).get("num") - 1);
					dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submits even though questions remain unanswered, then closes the dialog.
					submitAnswer();
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}

	}

	public class ResultDialog {
		protected Button back;
		protected Button answer;

		protected Dialog dialog = new Dialog(ExerciseActivity.this,
				R.style.MyCustomDialog);

		/**
		 * Shows mark as the score, along with start time, question count, rightNum and its
		 * percentage. Outside touches are ignored and keylistener swallows back, so the dialog
		 * leaves only through its two buttons.
		 */
		public ResultDialog(String mark) {
			dialog.setContentView(R.layout.test_exam_result_dialog);
			back = (Button) dialog.findViewById(R.id.back);
			answer = (Button) dialog.findViewById(R.id.answer);
			((TextView) dialog.findViewById(R.id.startTime)).setText("开始时间："
					+ startTime);
			((TextView) dialog.findViewById(R.id.quesNum)).setText("试题数量："
					+ quesTotalNum + "道");
			((TextView) dialog.findViewById(R.id.rightNum)).setText("答对题数："
					+ rightNum + "道");

			((TextView) dialog.findViewById(R.id.rightRate))
					.setText("正确率："
							+ accuracy(rightNum, quesTotalNum, 1));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			if (accuracyRate(rightNum, quesTotalNum, 1) < 60) {
			} else {
				int level = -1;
				double accuracyRate = accuracyRate(rightNum, quesTotalNum, 1);
				if (accuracyRate < 80)
					level = -1;
				else if (accuracyRate == 80)
					level = 0;
				else
					level = 1;
			}
			((TextView) dialog.findViewById(R.id.resultText)).setText(mark
					+ " 分");

			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
			answer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Returns to the first question and keeps the activity open, unlike back,
					// which finishes with RESULT_OK.
					viewPager.setCurrentItem(0);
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
	 * Returns the unrounded percentage num / total * 100, for example 66.666… for 2 of 3. The
	 * formatter set up here is not used, so scale does not change the result.
	 */
	public double accuracyRate(double num, double total, int scale) {
		// 创建一个数值格式化对象
		NumberFormat numberFormat = NumberFormat.getInstance();
		// 设置小数点后保留的位数
		numberFormat.setMaximumFractionDigits(scale);
		((DecimalFormat) numberFormat).setRoundingMode(RoundingMode.HALF_UP);
		return num / total * 100;

	}

	/**
	 * Formats the same percentage with at most scale fraction digits, rounding half up, in the
	 * default locale. For example, 2 of 3 with scale 1 gives "66.7%".
	 */
	public String accuracy(double num, double total, int scale) {
		// 创建一个数值格式化对象
		NumberFormat numberFormat = NumberFormat.getInstance();
		// 设置小数点后保留的位数
		numberFormat.setMaximumFractionDigits(scale);
		((DecimalFormat) numberFormat).setRoundingMode(RoundingMode.HALF_UP);
		return numberFormat.format(num / total * 100) + "%";
	}

	protected ArrayList<DS_Exam_detail_ques> wrongQues = new ArrayList<DS_Exam_detail_ques>();
	protected ArrayList<DS_Exam_detail_ques> rightQues = new ArrayList<DS_Exam_detail_ques>();
	protected Question[] questionsList;

	/**
	 * Consumes the first back press so the dialog stays open; repeated key events return false and
	 * pass through.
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

	/**
	 * Counts the clock down by one second and borrows across fields. For example, 1:00:00 becomes
	 * 0:59:59 and 0:00:00 wraps to 23:59:59.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
				}
			}
		}
	}

	/**
	 * 检查是否做完题
	 */
	private boolean CheckDone() {
		List<HashMap<String, Integer>> haveNotDoList = new ArrayList<HashMap<String, Integer>>();
		// Runs over questionsList, which has the same length as quesList once message 1 has been
		// handled.
		for (int i = 0; i < this.questionsList.length; i++) {
			quesList.get(i).getType();
			System.out.println("------AnswerMap-" + i + "-----"+AnswerMap.get(i));
			// A question counts as done only if its key exists and its value is not "". For
			// example, {0:"A", 1:""} with three questions lists numbers 2 and 3.
			if (!(AnswerMap.containsKey(i) && !AnswerMap.get(i).equals(""))) {
				System.out.println("------AnswerMap-" + AnswerMap.get(i));
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("num", i + 1);
				haveNotDoList.add(map);
			}

		}
		// Returns false while the dialog is open, so the caller does not submit; the dialog's ok
		// button submits instead.
		if (haveNotDoList.size() > 0) {
			CheckDoneDialog d = new CheckDoneDialog(haveNotDoList);
			d.show();
			return false;
		} else
			return true;
	}

	/**
	 * Builds pages on demand from quesList, with the page's View itself as the key object.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return quesList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			QuestionItem item;
			// With a single question, position 0 skips this branch and is treated as last, not
			// first, so its only page gets the submit button.
			if (position == 0 && quesList.size() != 1) {
				item = new QuestionItem(quesList.get(position), false, true,
						position);
			} else if (position == quesList.size() - 1)
				item = new QuestionItem(quesList.get(position), true, false,
						position);
			else
				item = new QuestionItem(quesList.get(position), false, false,
						position);

			// A new QuestionItem and view are built each time the pager asks for this position.
			View view = item.getView();
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Identity comparison works because instantiateItem returns the added view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read back.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}
}
