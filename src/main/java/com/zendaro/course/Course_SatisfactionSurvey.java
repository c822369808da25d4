/*
 * Walks a user through ten 1-to-10 ratings of a course in three groups, then a free-text opinion,
 * and posts all of it to the vote endpoint. Each press of next stores the checked rating in
 * evaluates under the next letter key, adds it to count and calls toNext. toNext steps through
 * projects and, after the last item, puts the screen into submit mode. A successful submit opens
 * the result dialog, whose confirm button closes the activity with surveyView true; the back
 * button closes it with false.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Course_SatisfactionSurvey extends BaseActionBarActivity {
    @ViewInject(id = R.id.type)
    TextView type;
    @ViewInject(id = R.id.pro)
    TextView project;
	@ViewInject(id = R.id.next)
	Button next;
	@ViewInject(id = R.id.suggest_layout)
	View suggest_layout;
	@ViewInject(id=R.id.edt_suggest)
	EditText suggest;
	@ViewInject(click="backOnClick",id=R.id.btn_left)
	ImageView back;

    @ViewInject(id = R.id.rdgroup)
    RadioGroup radioGroup;
    @ViewInject(id = R.id.rbn_1)
    RadioButton rbn1;
    @ViewInject(id = R.id.rbn_2)
    RadioButton rbn2;
    @ViewInject(id = R.id.rbn_3)
    RadioButton rbn3;
    @ViewInject(id = R.id.rbn_4)
    RadioButton rbn4;
    @ViewInject(id = R.id.rbn_5)
    RadioButton rbn5;
    @ViewInject(id = R.id.rbn_6)
    RadioButton rbn6;
    @ViewInject(id = R.id.rbn_7)
    RadioButton rbn7;
    @ViewInject(id = R.id.rbn_8)
    RadioButton rbn8;
    @ViewInject(id = R.id.rbn_9)
    RadioButton rbn9;
    @ViewInject(id = R.id.rbn_10)
    RadioButton rbn10;

    /**
     * Shared click handler for all ten rating buttons; it records which score was picked in value.
     */
    class RadioButtonSelector implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Unchecking every button before checking the clicked one keeps at most one rating
            // checked. value holds the score as text, "1" to "10", for the next button to read.
            clearRadioChecked();
            switch (v.getId()) {
                case R.id.rbn_1:
                    rbn1.setChecked(true);
                    value="1";
                    break;
                case R.id.rbn_2:
                    rbn2.setChecked(true);
                    value="2";
                    break;
                case R.id.rbn_3:
                    rbn3.setChecked(true);
                    value="3";
                    break;
                case R.id.rbn_4:
                    rbn4.setChecked(true);
                    value="4";
                    break;
                case R.id.rbn_5:
                    rbn5.setChecked(true);
                    value="5";
                    break;
                case R.id.rbn_6:
                    rbn6.setChecked(true);
                    value="6";
                    break;
                case R.id.rbn_7:
                    rbn7.setChecked(true);
                    value="7";
                    break;
                case R.id.rbn_8:
                    rbn8.setChecked(true);
                    value="8";
                    break;
                case R.id.rbn_9:
                    rbn9.setChecked(true);
                    value="9";
                    break;
                case R.id.rbn_10:
                    rbn10.setChecked(true);
                    value="10";
                    break;
            }
        }
    }

	/**
	 * Set in onCreate to the item count of the three groups: 3 + 4 + 3 = 10.
	 */
	int total;
	/**
	 * Running sum of the parsed ratings. Ten items scored 1 to 10 give a total from 10 to 100. It
	 * is sent as the last answer entry and banded in result.
	 */
	int count;
	/**
	 * Stays null until the suggestion is first stored. After that it marks the last entry of
	 * evaluates as the suggestion, so a repeated submit press overwrites that entry instead of
	 * adding another.
	 */
	String envalue;

    T_Course mCourse;

	/**
	 * One answer, serialized by submit as a JSON object with "key" and "value".
	 */
	class Evaluate {
		String key;
		String value;
	}

	/**
	 * Keys are handed out in order through num. Ratings take A to J, the suggestion takes K, and
	 * the total score takes L.
	 */
	String[] typesId = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
			 "I", "J", "K", "L" };

	/**
	 * Category headings, indexed in the same order as the groups in projects.
	 */
	String[] types = new String[] {  "师资能力", "授课情况", "培训收获" };
	String[] type1 = new String[] { 
			"培训师的业务水平",
			"培训师的实践经验",
			"对课程主题的掌握程度" };
	String[] type2 = new String[] {
			"对课程的准备情况", 
			"语言表达能力",
			"课堂气氛与互动",
			"课堂组织能力" };
	String[] type3 = new String[] { 
			"对课程的接受程度",
			"对个人能力的提升",
			"对实际工作的指导" };

    // 传递 是否评价的参数
    public static final int REQUEST_CODE = 20;

    /**
     * Hands the caller a result Intent whose "surveyView" extra tells it whether the survey was
     * completed.
     */
    public void finish(boolean surveyView) {
        Intent intent = new Intent();
        intent.putExtra("surveyView", surveyView);
        setResult(RESULT_OK, intent);
        finish();
    }

	ArrayList<String[]> projects = new ArrayList<String[]>();
	/**
	 * Count of keys used so far, and the index of the next free entry in typesId.
	 */
	int num = 0;
	/**
	 * index picks the current group in projects; se_index is the next item within that group.
	 */
	int index = 0;
	int se_index = 0;
    String value = "";
	ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satisfaction_survey);
		setActivityTitle("满意度调查");
		back.setVisibility(View.VISIBLE);

        mCourse = (T_Course) getIntent().getSerializableExtra("course");

		total = type1.length + type2.length + type3.length;
		projects.add(type1);
		projects.add(type2);
		projects.add(type3);

        RadioButtonSelector selector = new RadioButtonSelector();
        rbn1.setOnClickListener(selector);
        rbn2.setOnClickListener(selector);
        rbn3.setOnClickListener(selector);
        rbn4.setOnClickListener(selector);
        rbn5.setOnClickListener(selector);
        rbn6.setOnClickListener(selector);
        rbn7.setOnClickListener(selector);
        rbn8.setOnClickListener(selector);
        rbn9.setOnClickListener(selector);
        rbn10.setOnClickListener(selector);

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                Evaluate eva = new Evaluate();

				// Submit mode is recognised by the button label, which toNext sets after the last
				// rating.
				if (next.getText().equals("提交")) {
					value = suggest.getText().toString();
					if (value.equals("")) {
						return;
					}
					// A first press appends the suggestion as entry K. Later presses, for example
					// after a failed upload, only replace its text, so num does not move past 11.
					if (envalue != null) {
						evaluates.get(evaluates.size() - 1).value = value;
						envalue = value;
					} else {
						eva.key = typesId[num++];
						eva.value = value;
						envalue = value;
						evaluates.add(eva);
					}

					submit();
				} else {
					// No rating checked, so the press is ignored and the item does not advance.
					if (value.equals("")) {
						return;
					}

					eva.key = typesId[num++];
					eva.value = value;
					// value can only be "1" to "10" here, because the empty case returned above.
					try {
						count += Integer.parseInt(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.v("", "value is:" + value);
					evaluates.add(eva);

                    // Clearing both the buttons and value forces a fresh choice for the next item.
                    clearRadioChecked();
                    value = "";

					toNext();
				}
			}
		});

		// Shows the first item, "A" group item 0, before any click.
		toNext();
	}

	public void backOnClick(View v) {
        finish(false);
	}

	/**
	 * 发起评价
	 */
	private void submit() {
		JSONArray ja = new JSONArray();
		for (int i = 0; i < evaluates.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("key", evaluates.get(i).key);
				obj.put("value", evaluates.get(i).value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ja.put(obj);
		}

		// The total score goes after the per-item entries. After ten ratings and the suggestion
		// num is 11, so its key is "L".
		try {
			JSONObject obj = new JSONObject().put("key", typesId[num]).put(
					"value", count);
			ja.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NewBaseAjaxParams params = new NewBaseAjaxParams();

		params.put("AnswerJson", ja.toString());
		params.put("refcode", "5");
        // Ties the answers to the course passed in the intent; mCourse must be present, as it is
        // also read in result.
        params.put("refid", mCourse.getTiid() + "");
		new FinalHttps().post(HttpInterface.HIF_SubmitVote.address,
				params, new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.showToast("网络出错");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Only a result accepted by NomalResult opens the score dialog; any other
						// reply shows a failure toast and leaves the screen in submit mode for
						// another try.
						if (NomalResult.doResult(t, context)) {
							result();
						}else{
							context.showToast("提交失败或已评价");
						}
					}
				});
	}

	/**
	 * 下一个评价项目
	 */
	public void toNext() {
		// When the current group is used up, move to the next one. For example, after the third
		// rating se_index is 3, which equals type1's length, so index becomes 1.
		if (se_index == projects.get(index).length) {
			se_index = 0;
			index++;
		}

		// After the tenth rating index reaches 3. The screen then hides the ratings and shows the
		// suggestion box under a fixed heading.
		if (index == projects.size()) {
			next.setText("提交");
            radioGroup.setVisibility(View.GONE);
			suggest_layout.setVisibility(View.VISIBLE);
            type.setText("意见评价");
            project.setText("对培训师的评价");
			return;
		}

		type.setText(types[index]);
		// Post-increment, so se_index already points at the following item for the check above.
		project.setText(projects.get(index)[se_index++]);
	}

    // 显示结果
	protected void result() {
		final Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.satisfaction_result);

		((TextView) dialog.findViewById(R.id.tv1)).setText(mCourse.getItemname());
		((TextView) dialog.findViewById(R.id.tv2)).setText(mCourse.getTeacher());
		((TextView) dialog.findViewById(R.id.tv3)).setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.tv4)).setText("" + count);
		// The total is mapped to one of five bands at 90, 70, 50 and 30. For example, ten ratings
		// of 8 give 80, which falls in the second band.
		if (count >= 90) {
			((TextView) dialog.findViewById(R.id.tv5)).setText("非常满意");
		} else if (count < 90 && count >= 70) {

			((TextView) dialog.findViewById(R.id.tv5)).setText("比较满意");
		} else if (count < 70 && count >= 50) {
			((TextView) dialog.findViewById(R.id.tv5)).setText("基本满意");
		} else if (count < 50 && count >= 30) {
			((TextView) dialog.findViewById(R.id.tv5)).setText("不满意");
		} else {
			((TextView) dialog.findViewById(R.id.tv5)).setText("很不满意");
		}

		dialog.findViewById(R.id.sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
                        // Closing with true tells the caller the survey was submitted.
                        finish(true);
					}
				});
		dialog.show();
	}

    /**
     * Unchecks all ten rating buttons; used both when a new rating is clicked and when moving to
     * the next item.
     */
    private void clearRadioChecked()
    {
        rbn1.setChecked(false);
        rbn2.setChecked(false);
        rbn3.setChecked(false);
        rbn4.setChecked(false);
        rbn5.setChecked(false);
        rbn6.setChecked(false);
        rbn7.setChecked(false);
        rbn8.setChecked(false);
        rbn9.setChecked(false);
        rbn10.setChecked(false);
    }
}
