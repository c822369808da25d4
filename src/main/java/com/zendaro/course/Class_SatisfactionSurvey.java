/*
 * Steps the user through a satisfaction survey one question at a time, each scored with ten radio
 * buttons, then asks for a written opinion and posts all answers. projects holds four question
 * groups in order; toNext walks them with index and se_index and takes the group heading from
 * types. Each click on next stores the chosen score as an Evaluate keyed by the next letter of
 * typesId and adds it to count; once the groups run out, the button reads "提交" and a text field
 * replaces the radio group. submit sends the list as JSON plus a final entry with the summed
 * score, and on success shows a result dialog.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.zendaro.model.T_Class;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Class_SatisfactionSurvey extends BaseActionBarActivity{
	public static final int REQUEST_CODE = 1;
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
	@ViewInject(id = R.id.next)
	Button next;
	@ViewInject(id = R.id.type)
	TextView type;
	@ViewInject(id = R.id.pro)
	TextView project;
	@ViewInject(id = R.id.edt_suggest)
	EditText suggest;
	@ViewInject(id = R.id.suggest_layout)
	View suggest_layout;
	@ViewInject(click="backOnClick",id = R.id.btn_left)
	ImageView back;
	@ViewInject(id = R.id.rdgroup)
	RadioGroup radioGroup;

	/**
	 * Keys are handed out in order through num: the ten questions (3+3+2+2) take A to J, the
	 * opinion takes K and the total takes L, which uses all twelve.
	 */
	String[] typesId = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L" };
	String[] types = { "师资能力", "授课情况", "培训效果", "后勤服务", };
	String[] type1 = { "日程安排的合理性", "培训场地和设备", "班务管理水平" };
	String[] type2 = { "课程设计的合理性", "课程实施效果", "师资授课满意度" };
	String[] type3 = { "对个人能力的提升", "对实际工作的指导" };
	String[] type4 = { "服务管理水平", "食宿条件" };
	ArrayList<String[]> projects = new ArrayList<String[]>();
	int total;
	T_Class mClass;
	/**
	 * num is the position of the next key in typesId; count is the running score, at most 10
	 * questions times 10 = 100, which matches the bands in result.
	 */
	int num = 0;
	int count;
	int index = 0;
	/**
	 * index picks the group in projects and se_index the next question within it.
	 */
	int se_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satisfaction_survey);
		setActivityTitle("满意度调查");
		back.setVisibility(View.VISIBLE);
		mClass = (T_Class) getIntent().getSerializableExtra("class");
		total = type1.length + type2.length + type3.length;
		projects.add(type1);
		projects.add(type2);
		projects.add(type3);
		projects.add(type4);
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
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Evaluate evaluate = new Evaluate();
				// The button text is what marks the opinion step, because toNext sets it to "提交"
				// only when all groups are done.
				if (next.getText().equals("提交")) {
					value = suggest.getText().toString();
					if (value.equals("")) {
						return;
					}
					// envalue remembers the opinion already stored, so pressing submit again after
					// a failure updates that last entry instead of adding a second one and using
					// up another key.
					if (!value.equals(envalue)) {
						if (envalue != null) {
							evaluates.get(evaluates.size() - 1).value = value;
						} else {
							evaluate.key = typesId[num++];
							evaluate.value = value;
							evaluates.add(evaluate);
						}
						envalue=value;
					}
					submit();
				} else {
					// value stays empty until a radio button is clicked, so pressing next without
					// a choice does nothing.
					if (value.equals("")) {
						return;
					}
					evaluate.key = typesId[num++];
					evaluate.value = value;
					try {
						// Scores add up; e.g. answering 8 on all ten questions gives count 80.
						count += Integer.parseInt(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.v("", "value is:" + value);
					evaluates.add(evaluate);
					clearRadioChecked();
					// Clearing value forces a fresh choice for the next question.
					value = "";
					toNext();
				}
				
			}
		});
		// Shows the first question right away, leaving se_index at 1.
		toNext();
	}
	public void backOnClick(View v){		
		setResult(RESULT_OK, new Intent());
		finish();
	}
	/**
	 * 提交
	 */
	
	private void submit() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < evaluates.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("key", evaluates.get(i).key);
				obj.put("value", evaluates.get(i).value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		try {
			// typesId[num] is the key after the opinion's, so with ten answers and an opinion num
			// is 11 and the total goes out as "L".
			JSONObject total_obj = new JSONObject().put("key", typesId[num])
					.put("value", count);
			array.put(total_obj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NewBaseAjaxParams parm = new  NewBaseAjaxParams();
		parm.put("AnswerJson", array.toString());
		parm.put("refcode","4");
		// mClass comes from the "class" extra read in onCreate and supplies the id of the class
		// being rated.
		parm.put("refid",mClass.getId()+"");
		new FinalHttps().post(HttpInterface.HIF_SubmitVote.address, parm, new MyAjaxCallBack<Object>(this) {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				context.showToast("网络出错");
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// doResult decides success from the response; when it is false, no dialog is shown
				// and the activity stays open for another try.
				if(!NomalResult.doResult(t, context)){
					context.showToast("提交失败或已评价");
					return;
				}
				result();
				// Sets the static flag on T_ClassDetailActivity once the result dialog is up.
				T_ClassDetailActivity.survey=true;
			}
		});
	}

	/**
	 * 转下一道题，设置题目号和题目名
	 */
	public void toNext() {
		// When the current group is used up, move to the first question of the next group; e.g.
		// after the third type1 question (se_index 3), index becomes 1 and se_index 0.
		if (se_index == projects.get(index).length) {
			se_index = 0;
			index++;
		}
		// index equal to the group count means every question has been shown, so the screen
		// switches to the opinion step.
		if (index == projects.size()) {
			next.setText("提交");
			radioGroup.setVisibility(View.GONE);
			suggest_layout.setVisibility(View.VISIBLE);
			type.setText("意见评价");
			project.setText("对培训的评价");
			return;
		}
		type.setText(types[index]);
		project.setText(projects.get(index)[se_index++]);
	}

	/**
	 * 显示结果
	 */
	protected void result() {
		final Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.satisfaction_result);
		((TextView) dialog.findViewById(R.id.tv1)).setText(mClass.getName());
		((TextView) dialog.findViewById(R.id.tv2)).setText(mClass.getTime2());
		((TextView) dialog.findViewById(R.id.tv3)).setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.tv4)).setText(count+"");
		// Maps the total to a label; e.g. 75 falls in 70 to 89 and shows "比较满意", and anything
		// below 30 shows "很不满意".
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
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
					}
				});
		dialog.show();
	}


	/**
	 * 实现类，响应按钮点击事件
	 */
	class RadioButtonSelector implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 重置，确保最多只有一项被选中
			clearRadioChecked();
			// The score is kept as text in the shared value field, which the next button reads and
			// parses.
			switch (v.getId()) {
			case R.id.rbn_1:
				rbn1.setChecked(true);
				value = "1";
				break;
			case R.id.rbn_2:
				rbn2.setChecked(true);
				value = "2";
				break;
			case R.id.rbn_3:
				rbn3.setChecked(true);
				value = "3";
				break;
			case R.id.rbn_4:
				rbn4.setChecked(true);
				value = "4";
				break;
			case R.id.rbn_5:
				rbn5.setChecked(true);
				value = "5";
				break;
			case R.id.rbn_6:
				rbn6.setChecked(true);
				value = "6";
				break;
			case R.id.rbn_7:
				rbn7.setChecked(true);
				value = "7";
				break;
			case R.id.rbn_8:
				rbn8.setChecked(true);
				value = "8";
				break;
			case R.id.rbn_9:
				rbn9.setChecked(true);
				value = "9";
				break;
			case R.id.rbn_10:
				rbn10.setChecked(true);
				value = "10";
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 重置，确保最多只有一项被选中
	 */
	private void clearRadioChecked() {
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
	class Evaluate {
		String key;
		String value;
	}

	/**
	 * Shared by the radio listener and the next button; envalue stays null until the opinion has
	 * been stored once.
	 */
	String value = "";
	ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
	String envalue;
}
