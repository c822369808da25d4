/*
 * Builds a search screen whose category check boxes depend on the "searchID" intent extra, then
 * turns the typed keyword and the ticked boxes into a SearchInputKey for SearchResultActivity.
 * onCreate first recolours the header and the box images for the two red-themed modes. initView
 * then rebuilds the TableLayout so that only the boxes for the requested mode remain, and it ticks
 * them. The check boxes are the state the methods share: initView sets them, and onClick reads
 * every one of them when the search icon is tapped.
 */
package com.zendaro.four;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.SearchInputKey;
import com.zendaro.util.view.BaseActionBarActivity;

import myzxing.CaptureActivity2;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: SearchCent
 * @Description: 搜索中心
 */

public class SearchCent extends BaseActionBarActivity {

	/**
	 * Values of the "searchID" extra. onCreate and initView both switch on it, and onClick passes
	 * it unchanged to SearchResultActivity. A missing extra reads as 0, which matches none of
	 * these values.
	 */
	public static final int COURSE_SEARCH = 1; //搜索课程
	public static final int ANSWER_SEARCH = 2; //搜索答疑
	public static final int NEWS_SEARCH = 3; //搜索资讯
	public static final int TALK_SEARCH = 4; //搜索话题
	public static final int TEST_SEARCH = 5; //搜索试题
	public static final int DANGXIAO = 6; //搜索党校课程
	public static final int HOME = 7;
	public static final int LIANZHENG = 8; //搜索廉政纪实

	/**
	 * Holds the TableRows of category boxes; initView empties and refills it for each mode.
	 */
	@ViewInject(id=R.id.table)
	TableLayout tableLayout;
	@ViewInject(id=R.id.cb_t_course)
	CheckBox cb_course;
	@ViewInject(id=R.id.cb_answer)
	CheckBox cb_answer;
	@ViewInject(id=R.id.cb_news)
	CheckBox cb_news;
	@ViewInject(id=R.id.cb_community)
	CheckBox cb_community;
	@ViewInject(id=R.id.cb_online_test)
	CheckBox cb_online_test;
	@ViewInject(id=R.id.cb_question_study)
	CheckBox cb_question_study;
	/**
	 * The five dx_ boxes are the sub-categories used by DANGXIAO and HOME. initView moves them
	 * into a row of three and a row of two.
	 */
	@ViewInject(id=R.id.dx_quanwei)
	CheckBox dx_quanwei;
	@ViewInject(id=R.id.dx_baike)
	CheckBox dx_baike;
	@ViewInject(id=R.id.dx_dangke)
	CheckBox dx_dangke;
	@ViewInject(id=R.id.dx_wenxian)
	CheckBox dx_wenxian;
	@ViewInject(id=R.id.dx_jingpin)
	CheckBox dx_jingpin;
	@ViewInject(id=R.id.top_layout)
	RelativeLayout top_layout;
	@ViewInject(id=R.id.cb_lianzheng)
	CheckBox cb_lianzheng;
	@ViewInject(id=R.id.et_string)
	private EditText et_string;

	@ViewInject(id=R.id.im_search,click="onClick")
	private ImageView im_search;
	
	@ViewInject(id=R.id.btn_left,click="onClick")
	ImageView iv_back;
	/**
	 * Created once in onCreate and refilled on every search tap. Each flag is overwritten before
	 * the intent is sent, so an earlier tap leaves nothing stale.
	 */
	SearchInputKey inputKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seachcent);
		setActivityTitle("搜索中心");
		setReturnBtn();
		// DANGXIAO and LIANZHENG use a red header and a different check box image. This runs
		// before initView, which then decides which boxes stay visible and ticked.
		if(getIntent().getIntExtra("searchID", 0)==DANGXIAO){
			top_layout.setBackgroundColor(getResources().getColor(R.color.red));
			initDangxiaoCheckbox();
		}else if(getIntent().getIntExtra("searchID", 0)==LIANZHENG){
			top_layout.setBackgroundColor(getResources().getColor(R.color.red));
			cb_lianzheng.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
			cb_lianzheng.setChecked(true);
		}
		// Must run after setContentView, because every branch works on views from the inflated
		// layout.
		initView();
		inputKey = new SearchInputKey();
	}
	
	/**
	 * Only swaps the image of the five sub-category boxes; initView sets their checked state
	 * later.
	 */
	private void initDangxiaoCheckbox(){
		dx_quanwei.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
		dx_dangke.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
		dx_wenxian.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
		dx_baike.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
		dx_jingpin.setButtonDrawable(R.drawable.dangxiao_check_box_button_selector);
	}
	
	/**
	 * Each single-mode branch follows the same order. It unticks every other box, clears the
	 * table, detaches the kept boxes from their original TableRow, adds them to fresh rows and
	 * ticks them. The detach step is needed because a View can have only one parent, and adding it
	 * to a new row while the old row still holds it throws IllegalStateException.
	 * tableLayout.removeAllViews detaches the rows but not the boxes inside them.
	 */
	protected void initView() {
		Log.v("", "initView :"+getIntent().getIntExtra("searchID", 0));
		switch (getIntent().getIntExtra("searchID", 0)) {
		// HOME keeps the inflated rows and appends the five sub-category boxes as two extra rows,
		// three plus two. Only the community box is unticked; every other box keeps the state the
		// layout gave it.
		case HOME:
			cb_community.setChecked(false);
			((TableRow)dx_quanwei.getParent()).removeView(dx_quanwei);
			((TableRow)dx_baike.getParent()).removeView(dx_baike);
			((TableRow)dx_dangke.getParent()).removeView(dx_dangke);
			((TableRow)dx_jingpin.getParent()).removeView(dx_jingpin);
			((TableRow)dx_wenxian.getParent()).removeView(dx_wenxian);
			TableRow row_4 = new TableRow(this);
			TableRow row_5 = new TableRow(this);
			row_4.addView(dx_quanwei);
			row_4.addView(dx_baike);
			row_4.addView(dx_dangke);
			row_5.addView(dx_jingpin);
			row_5.addView(dx_wenxian);
			tableLayout.addView(row_4);
			tableLayout.addView(row_5);
			break;
			
		// Every box is unticked here, the sub-categories included, so the only box left selected
		// is the one CourseType chooses below.
		case DANGXIAO:
			cb_online_test.setChecked(false);
			cb_answer.setChecked(false);
			cb_community.setChecked(false);
			cb_course.setChecked(false);
			cb_news.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)dx_quanwei.getParent()).removeView(dx_quanwei);
			((TableRow)dx_baike.getParent()).removeView(dx_baike);
			((TableRow)dx_dangke.getParent()).removeView(dx_dangke);
			((TableRow)dx_jingpin.getParent()).removeView(dx_jingpin);
			((TableRow)dx_wenxian.getParent()).removeView(dx_wenxian);
			TableRow row_6 = new TableRow(this);
			TableRow row_7 = new TableRow(this);
			row_6.addView(dx_quanwei);
			row_6.addView(dx_baike);
			row_6.addView(dx_dangke);
			row_7.addView(dx_jingpin);
			row_7.addView(dx_wenxian);
			// Callers opening this mode must pass a CourseType string extra, because equals is
			// called on it directly. For example, "2" ticks dx_wenxian. A value outside "1" to "5"
			// leaves all five boxes unticked.
			String courseType=getIntent().getStringExtra("CourseType");
			if(courseType.equals("1")){
				dx_quanwei.setChecked(true);
			}else if(courseType.equals("2")){
				dx_wenxian.setChecked(true);
			}else if(courseType.equals("3")){
				dx_jingpin.setChecked(true);
			}else if(courseType.equals("4")){
				dx_baike.setChecked(true);
			}else if(courseType.equals("5")){
				dx_dangke.setChecked(true);
			}
			tableLayout.addView(row_6);
			tableLayout.addView(row_7);
			break;
			
		// LIANZHENG shows only its own box. onCreate already ticked and restyled it, and it is
		// ticked again after the move.
		case LIANZHENG:
			cb_answer.setChecked(false);
			cb_community.setChecked(false);
			cb_course.setChecked(false);
			cb_news.setChecked(false);
			cb_online_test.setChecked(false);
			cb_question_study.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_lianzheng.getParent()).removeView(cb_lianzheng);
			TableRow row_8 = new TableRow(this);
			row_8.addView(cb_lianzheng);
			cb_lianzheng.setChecked(true);
			tableLayout.addView(row_8);
			break;

		case COURSE_SEARCH:
			cb_answer.setChecked(false);
			cb_community.setChecked(false);
			cb_news.setChecked(false);
			cb_online_test.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_course.getParent()).removeView(cb_course);
			TableRow row_1 = new TableRow(this);
			row_1.addView(cb_course);
			cb_course.setChecked(true);
			tableLayout.addView(row_1);
			break;

		case ANSWER_SEARCH:
			cb_community.setChecked(false);
			cb_course.setChecked(false);
			cb_news.setChecked(false);
			cb_online_test.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_answer.getParent()).removeView(cb_answer);
			TableRow row_2 = new TableRow(this);
			row_2.addView(cb_answer);
			cb_answer.setChecked(true);
			tableLayout.addView(row_2);
			break;

		case NEWS_SEARCH:
			cb_answer.setChecked(false);
			cb_community.setChecked(false);
			cb_course.setChecked(false);
			cb_online_test.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_news.getParent()).removeView(cb_news);
			TableRow row_3 = new TableRow(this);
			row_3.addView(cb_news);
			cb_news.setChecked(true);
			tableLayout.addView(row_3);
			break;

		case TALK_SEARCH:
			cb_answer.setChecked(false);
			cb_course.setChecked(false);
			cb_news.setChecked(false);
			cb_online_test.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_community.getParent()).removeView(cb_community);
			new TableRow(this);
			TableRow community_table = new TableRow(this);
			community_table.addView(cb_community);
			cb_community.setChecked(true);
			tableLayout.addView(community_table);
			break;

		// Test search is the only single-mode case that keeps two boxes; both go into one row and
		// both are ticked.
		case TEST_SEARCH:
			cb_answer.setChecked(false);
			cb_community.setChecked(false);
			cb_course.setChecked(false);
			cb_news.setChecked(false);
			cb_question_study.setChecked(false);
			cb_lianzheng.setChecked(false);
			dx_quanwei.setChecked(false);
			dx_baike.setChecked(false);
			dx_dangke.setChecked(false);
			dx_jingpin.setChecked(false);
			dx_wenxian.setChecked(false);
			tableLayout.removeAllViews();
			((TableRow)cb_online_test.getParent()).removeView(cb_online_test);
			((TableRow)cb_question_study.getParent()).removeView(cb_question_study);
			TableRow test_table = new TableRow(this);
			test_table.addView(cb_online_test);
			test_table.addView(cb_question_study);
			cb_online_test.setChecked(true);
			cb_question_study.setChecked(true);
			tableLayout.addView(test_table);
			break;
		// Any other searchID, including the default 0, leaves the inflated layout and its initial
		// checked states untouched.
		default:
			Log.v("", "default");
			break;
		}

	}

	/**
	 * The ViewInject click attribute wires the back and search icons to this handler.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// Opens CaptureActivity2 without waiting for a result.
		case R.id.btn_right:
			startActivity(new Intent(this,CaptureActivity2.class));
			break;
		case R.id.im_search:
			String searchKey = et_string.getText().toString();
			// An empty keyword stops the search with a prompt before any box is read. Text that is
			// only whitespace is not rejected here.
			if(searchKey.equals("")){
				showToast("请输入关键字");
				return;
			}
			
			// Copies every box, visible or not. The boxes that initView hid in single-mode cases
			// were unticked there, so they report false.
			inputKey.courseChecked = cb_course.isChecked();
			inputKey.cb_answer = cb_answer.isChecked();
			inputKey.communityChecked = cb_community.isChecked();
			inputKey.newsChecked = cb_news.isChecked();
			inputKey.cb_lianzheng= cb_lianzheng.isChecked();
			inputKey.online_testChecked = cb_online_test.isChecked();
			inputKey.question_studyChecked = cb_question_study.isChecked();
			inputKey.dx_quanwei = dx_quanwei.isChecked();
			inputKey.dx_baike = dx_baike.isChecked();
			inputKey.dx_wenxian = dx_wenxian.isChecked();
			inputKey.dx_jingpin = dx_jingpin.isChecked();
			inputKey.dx_dangke = dx_dangke.isChecked();
			
			// SearchInputKey.allFalse decides whether anything counts as selected; if it returns
			// true, no intent is sent.
			if (inputKey.allFalse()) {
				showToast("请至少选择一项");
				return;
			}

			inputKey.Key = searchKey;

			Intent intent = new Intent(this, SearchResultActivity.class);
			// The searchID travels with the key so the result screen knows which mode started the
			// search.
			intent.putExtra("searchID", getIntent().getIntExtra("searchID", 0));
			intent.putExtra("searchKey", inputKey);
			startActivity(intent);

			break;

		default:
			break;
		}
	}



}
