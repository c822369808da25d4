/*
 * Runs a multi-category search and shows each enabled category as one tab, with a per-category
 * count label in a grid and a total-count sentence in a header. The SearchInputKey read from the
 * launching intent drives initView. For each checked flag, initView adds a tab title, a count
 * TextView, a PullListView page and an initial request. Each request callback decodes the JSON
 * reply with Gson, appends items to that category's list, rebuilds the adapter, updates the label
 * and page state, and then calls refresh to recompute the header total. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, updates study progress on course
 * items already shown.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.communityStudy.QAAdapter;
import com.zendaro.communityStudy.TopicStudyAdapter;
import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.communityStudy.model.DS_TopicStudy;
import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.d_view.TitleButton;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_Vote;
import com.zendaro.model.SearchInputKey;
import com.zendaro.test.ExamAdapter;
import com.zendaro.test.RealExamAdapter;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.PullListView.OnGetMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The page-number and page-count fields are shared between the get-more listeners and the request
 * callbacks. A listener advances a page number before sending. A callback then overwrites it with
 * the page number the server reports.
 */
public class SearchResultActivity extends BaseActionBarActivity {
	/**
	 * mtitle and viewlist are filled in step by initView, so tab title i always belongs to page
	 * view i. titlebutton receives both only after every category block has run.
	 */
	ArrayList<String> mtitle;
	ArrayList<View> viewlist;
	/**
	 * Hosts the tab strip and the view pager. It is configured once, at the end of initView.
	 */
	@ViewInject(id = R.id.titlebutton)
	TitleButton titlebutton;
	// 搜索总数
	int tatal = 0;
	// 课程总数
	int sCourseCount = 0;
	// 问答总数
	int sQuestionCount = 0;
	// 新闻总数
	int sNewsCount = 0;
	// 社区总数
	int sCommunityCount = 0;
	// 在线测试
	int sTestCount = 0;
	// 题库学习
	int sQuestion_studyCount = 0;
	// 调查问卷
	int sQuestionnaire_surveyCount = 0;
	// 权威解读
	int quanweiCount = 0;
	// 文献资料
	int wenxianCount = 0;
	// 党的百科
	int baikeCount = 0;
	// 精品心得
	int jingpinCount = 0;
	// 党课
	int dangkeCount = 0;
	// 廉政视窗
	int lianzhengCount = 0;

	// 课程列表
	List<DS_Course> sCourses;
	/**
	 * Replaced by a new adapter on every non-empty course page. The broadcast receiver notifies
	 * whichever instance is current, so it stays null until the first course page arrives.
	 */
	DangxiaoCourseAdapter dCourseAdapter;
	// 问答列表
	List<DS_QAStudy> sQuestion;
	// 新闻列表
	List<MSG_NewList> sNews;
	List<MSG_NewList> sCommunity;
	// 在线测试列表
	List<DS_Exam> sTest;
	// 题库学习列表
	List<DS_Exam> sQuestion_study;
	// 调查问卷
	List<DS_Vote> sQuestionnaire_survey;
	// 权威解读
	List<MSG_NewList> quanweiList;
	// 文献资料
	List<MSG_NewList> wenxianList;
	// 党的百科
	List<MSG_NewList> baikeList;
	// 精品心得
	List<MSG_NewList> jingpinList;
	// 党课
	List<DS_Course> dangkeList;
	/**
	 * Rebuilt on each non-empty page from getDangXiaoCourseByTag, and used by the receiver to
	 * refresh progress for dangkeList.
	 */
	DangxiaoCourseAdapter dangxiaoCourseAdapter;

	// 廉政
	List<DS_Course> lianzhengList;
	/**
	 * Rebuilt on each non-empty page from getLianZhengCourseByTag, and used by the receiver to
	 * refresh progress for lianzhengList.
	 */
	DangxiaoCourseAdapter lianzhengCourseAdapter;

	/**
	 * Each list view is assigned only when its category flag is set, and its number does not
	 * follow the label numbering. Courses use listView1 with tv2, answers listView2 with tv3, news
	 * listView3 with tv4, and community listView4 with tv5. Tests use listView5 with tv6, question
	 * study listView6 with tv7, and lianzheng listView13 with tv13. The three DXMode feeds use
	 * listView8, 10 and 12, baike uses listView11, and dangke uses listView9.
	 */
	PullListView listView1, listView2, listView3, listView4, listView5,
			listView6, listView7, listView8, listView9, listView10, listView11,
			listView12, listView13;

	/**
	 * Set in onCreate before initView, which inflates one t_course layout per enabled category
	 * with it.
	 */
	private LayoutInflater inflater;
	/**
	 * Given to the grid adapter in onCreate while still empty. initView then appends one label per
	 * enabled category, in the same order as the tabs.
	 */
	private List<TextView> textViews;
	@ViewInject(id = R.id.gridview)
	GridView gridView;

	/**
	 * Its background turns red when the launching searchID equals SearchCent.DANGXIAO or
	 * SearchCent.LIANZHENG.
	 */
	@ViewInject(id = R.id.top_layout)
	RelativeLayout top_layout;

	/**
	 * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only when
	 * it still points at this instance, so a finishing older instance does not clear a newer one.
	 */
	public static SearchResultActivity main;
	/**
	 * Holds the search text (Key) and one boolean flag per category. initView reads it directly,
	 * so the "searchKey" extra must be present.
	 */
	SearchInputKey inputKey;
	/**
	 * Shows the total-count sentence built by refresh.
	 */
	@ViewInject(id = R.id.seach_tv1)
	TextView tv1;

	// 各分类的总页数
	int sCoursePageCount;
	/**
	 * Each page count is compared with the page number from the same reply to decide whether the
	 * load-more footer is hidden.
	 */
	int sQuestionPageCount;
	int sNewPageCount;
	int sCommunityPageCount;
	int sTestPageCount;
	int sQuestion_studyPageCount;
	int sQuestionnaire_surveyPageCount;
	int quanweiPageCount;
	int wenxianPageCount;
	int baikePageCount;
	int jingpinPageCount;
	int dangkePageCount;

	/**
	 * refresh joins hString, the total, tString, inputKey.Key and aString in that order. With a
	 * total of 25 and key "abc", the header reads 搜索25 条“abc”相关知识，分别为：.
	 */
	private String hString = "搜索";
	private String tString = " 条“";
	private String aString = "”相关知识，分别为：";
	/**
	 * Per-category count labels created only for enabled categories. Each starts at zero and is
	 * rewritten when a non-empty page arrives.
	 */
	private TextView tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12,
			tv13;
	/**
	 * mReceiver, lbm and mIntentFilter are kept as fields so onDestroy can unregister the same
	 * receiver.
	 */
	private BroadcastReceiver mReceiver;
	LocalBroadcastManager lbm;
	private IntentFilter mIntentFilter;
	/**
	 * Sent as pageSize by every request except the test and community searches, which send no page
	 * size.
	 */
	int pageSize = 10;
	// 课程
	int sCoursePageNO = 0;

	// 问答
	int sQuestionPageNO = 0;

	// 新闻
	int sNewPageNO = 0;

	// 社区
	int sCommunityPageNO = 0;

	// 在线测试
	int sTestPageNO = 0;

	// 题库
	int sQuestion_studyPageNO = 0;

	// 调查问卷
	int sQuestionnaire_surveyPageNO = 0;

	// 廉政视窗
	int sLianzhengPageNO = 0;

	/**
	 * Compared with sLianzhengPageNO after each lianzheng page to decide whether to hide the
	 * footer.
	 */
	int sLianzhengPageCount = 0;
	// 权威解读
	int quanweiPageNO = 0;
	// 文献资料
	int wenxianPageNO = 0;
	// 党的百科
	int baikePageNO = 0;
	// 精品心得
	int jingpinPageNO = 0;
	// 党课
	int dangkePageNO = 0;

	private String numid = "0";
	private String testid = "0";
	private int topicpagerNO = 1;
	private int topicpagerCount;
	/**
	 * Community search results accumulate here across pages, and each TopicStudyAdapter is built
	 * over it.
	 */
	private List<DS_TopicStudy> topicList = new ArrayList<DS_TopicStudy>();

	/**
	 * The lists are allocated before initView because initView sends requests whose callbacks
	 * append to them. inputKey, inflater and the grid adapter must also be ready before initView
	 * runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seachrsult);
		main = this;
		setActivityTitle("查询结果");
		setReturnBtn();
		mtitle = new ArrayList<String>();
		viewlist = new ArrayList<View>();
		sCourses = new ArrayList<DS_Course>();
		sQuestion = new ArrayList<DS_QAStudy>();
		sNews = new ArrayList<MSG_NewList>();
		sCommunity = new ArrayList<MSG_NewList>();
		sTest = new ArrayList<DS_Exam>();
		sQuestion_study = new ArrayList<DS_Exam>();
		sQuestionnaire_survey = new ArrayList<DS_Vote>();
		textViews = new ArrayList<TextView>();

		quanweiList = new ArrayList<MSG_NewList>();
		wenxianList = new ArrayList<MSG_NewList>();
		baikeList = new ArrayList<MSG_NewList>();
		jingpinList = new ArrayList<MSG_NewList>();
		dangkeList = new ArrayList<DS_Course>();

		lianzhengList = new ArrayList<DS_Course>();

		// Must be read before initView, since every category decision there comes from this
		// object.
		inputKey = (SearchInputKey) getIntent().getSerializableExtra(
				"searchKey");
		// searchID defaults to 0 when absent, so only the two named constants switch the top
		// layout to red.
		if (getIntent().getIntExtra("searchID", 0) == SearchCent.DANGXIAO
				|| getIntent().getIntExtra("searchID", 0) == SearchCent.LIANZHENG) {
			top_layout.setBackgroundColor(getResources().getColor(R.color.red));
		}
		inflater = LayoutInflater.from(this);
		// The grid adapter is attached while textViews is still empty. initView fills the list
		// afterwards.
		gridView.setAdapter(new MyGridViewAdapter(this, textViews));
		initView();
		// Registered after initView, so progress broadcasts are handled only from this point on.
		initBroadCast();

	}

	/**
	 * 注册广播接收者，接收课程学习进度的更新。
	 */
	private void initBroadCast() {
		// Uses the local broadcast manager, so only broadcasts sent through it within this app
		// with My.RECIVER_SCHEDULEALL_ACTION reach the receiver.
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);

		// The same position index is applied to sCourses, dangkeList and lianzhengList in turn.
		// Each list is updated only if it is longer than the position. For example, position 3
		// with sCourses of size 5 and dangkeList of size 2 checks sCourses.get(3), skips
		// dangkeList, and then checks lianzhengList.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String rate = intent.getStringExtra("rate");
				String zjrate = intent.getStringExtra("zjrate");
				String cwid = intent.getStringExtra("cwid");
				// Defaults to 0 when the extra is missing, so the first item of each list is then
				// the target.
				int position = intent.getIntExtra("position", 0);

				if (sCourses.size() > position) {
					// For course type 10, zjrate is applied without comparing cwid. Any other type
					// needs a non-null rate and a cwid equal to the item's cwid.
					if (sCourses.get(position).getCourseType() == 10) {
						if (zjrate != null) {
							sCourses.get(position).setSchedule(zjrate);
							dCourseAdapter.notifyDataSetChanged();
						}
					} else {
						// Guards against a broadcast meant for a different course at the same
						// index in another list.
						if (rate != null && cwid.equals(sCourses.get(position).getCwid())) {
							sCourses.get(position).setSchedule(rate);
							dCourseAdapter.notifyDataSetChanged();
						}
					}
				}

				// Uses the same position and rules as above, here for the dangke list and its
				// adapter.
				if (dangkeList.size() > position) {
					if (dangkeList.get(position).getCourseType() == 10) {
						if (zjrate != null) {
							dangkeList.get(position).setSchedule(zjrate);
							dangxiaoCourseAdapter.notifyDataSetChanged();
						}
					} else {
						if (rate != null && cwid.equals(dangkeList.get(position).getCwid())) {
							dangkeList.get(position).setSchedule(rate);
							dangxiaoCourseAdapter.notifyDataSetChanged();
						}
					}
				}
				// Uses the same position and rules again, for the lianzheng list and its adapter.
				if (lianzhengList.size() > position) {
					if (lianzhengList.get(position).getCourseType() == 10) {
						if (zjrate != null) {
							lianzhengList.get(position).setSchedule(zjrate);
							lianzhengCourseAdapter.notifyDataSetChanged();
						}
					} else {
						if (rate != null && cwid.equals(lianzhengList.get(position).getCwid())) {
							lianzhengList.get(position).setSchedule(rate);
							lianzhengCourseAdapter.notifyDataSetChanged();
						}
					}
				}
			}

		};
		// Paired with unregisterReceiver in onDestroy.
		lbm.registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * Builds the tabs in a fixed order: course, answer, news, community, test, question study,
	 * lianzheng, quanwei, wenxian, jingpin, baike, dangke. For each enabled flag it adds a title,
	 * a label, a page and a get-more listener, then sends the first request. The titlebutton calls
	 * at the end must run after all blocks, because they read the finished mtitle and viewlist.
	 */
	private void initView() {
		// Blue is the default focus color. Any of the later category blocks that is enabled
		// replaces it with red.
		titlebutton.setFocusColor(getResources().getColor(R.color.newblue));
		if (inputKey.courseChecked == true) {
			mtitle.add("课程");
			tv2 = new TextView(this);
			textViews.add(tv2);
			tv2.setTextColor(getResources().getColor(R.color.TextColor));
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("培训课程： 0 门");
			View view = inflater.inflate(R.layout.t_course, null);
			listView1 = (PullListView) view.findViewById(R.id.listview);
			listView1.removeHeaderView();
			listView1.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					// Pre-increment advances the page before sending. For example, after a reply
					// reporting pageNO 1, the next scroll requests page 2.
					getCourseByTag(inputKey.Key, ++sCoursePageNO, pageSize);
				}
			});
			viewlist.add(view);
			// The first course request sends page 0. The callback then replaces sCoursePageNO with
			// the page the server reports.
			getCourseByTag(inputKey.Key, sCoursePageNO, pageSize);
		}

		if (inputKey.cb_answer == true) {
			mtitle.add("问答");
			tv3 = new TextView(this);
			tv3.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv3);
			tv3.setVisibility(View.VISIBLE);
			tv3.setText("知识问答： 0 门");
			View view = inflater.inflate(R.layout.t_course, null);
			listView2 = (PullListView) view.findViewById(R.id.listview);
			listView2.removeHeaderView();
			listView2.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getQuestionByTag(inputKey.Key, ++sQuestionPageNO, pageSize);
				}
			});
			viewlist.add(view);
			getQuestionByTag(inputKey.Key, sQuestionPageNO, pageSize);
		}
		if (inputKey.newsChecked == true) {
			mtitle.add("资讯");
			tv4 = new TextView(this);
			textViews.add(tv4);
			tv4.setTextColor(getResources().getColor(R.color.TextColor));
			tv4.setVisibility(View.VISIBLE);
			tv4.setText("新闻资讯： 0 门");
			View view = inflater.inflate(R.layout.t_course, null);
			listView3 = (PullListView) view.findViewById(R.id.listview);
			listView3.removeHeaderView();
			listView3.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getNewsByTag(inputKey.Key, ++sNewPageNO, pageSize);
				}
			});
			viewlist.add(view);
			getNewsByTag(inputKey.Key, sNewPageNO, pageSize);
		}
		if (inputKey.communityChecked == true) {
			mtitle.add("讨论");
			tv5 = new TextView(this);
			tv5.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv5);
			tv5.setVisibility(View.VISIBLE);
			tv5.setText("讨论社区： 0 门");
			View view = inflater.inflate(R.layout.t_course, null);
			listView4 = (PullListView) view.findViewById(R.id.listview);
			listView4.removeHeaderView();
			listView4.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getSearchCommunityByTag(inputKey.Key, ++sCommunityPageNO,
							pageSize);
				}
			});
			viewlist.add(view);
			// Unlike the other categories, the first community request pre-increments, so it asks
			// for page 1. getSearchCommunityByTag reads sCommunityPageNO itself rather than its
			// pageNO argument.
			getSearchCommunityByTag(inputKey.Key, ++sCommunityPageNO, pageSize);
		}
		if (inputKey.online_testChecked == true) {
			mtitle.add("测试");
			tv6 = new TextView(this);
			textViews.add(tv6);
			tv6.setTextColor(getResources().getColor(R.color.TextColor));
			tv6.setVisibility(View.VISIBLE);
			tv6.setText("在线测试： 0 份");
			View view = inflater.inflate(R.layout.t_course, null);
			listView5 = (PullListView) view.findViewById(R.id.listview);
			listView5.removeHeaderView();
			listView5.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					// getTestByTag takes no page size. The callback may later install a second,
					// identical listener on listView5.
					getTestByTag(inputKey.Key, ++sTestPageNO);
				}
			});
			viewlist.add(view);
			// The initial test request uses sTestPageNO as it stands, which is 0 at this point.
			getTestByTag(inputKey.Key, sTestPageNO);
		}
		if (inputKey.question_studyChecked == true) {
			mtitle.add("练习");
			tv7 = new TextView(this);
			tv7.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv7);
			tv7.setVisibility(View.VISIBLE);
			tv7.setText("题库练习： 0 份");
			View view = inflater.inflate(R.layout.t_course, null);
			listView6 = (PullListView) view.findViewById(R.id.listview);
			listView6.removeHeaderView();
			listView6.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getsQuestion_studyByTag(inputKey.Key,
							++sQuestion_studyPageNO, pageSize);
				}
			});
			viewlist.add(view);
			getsQuestion_studyByTag(inputKey.Key, sQuestion_studyPageNO,
					pageSize);
		}

		if (inputKey.cb_lianzheng == true) {
			// From here on, any enabled category switches the tab focus color to red.
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("廉政视窗");
			tv13 = new TextView(this);
			tv13.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv13);
			tv13.setVisibility(View.VISIBLE);
			tv13.setText("廉政视窗： 0 份");
			View view = inflater.inflate(R.layout.t_course, null);
			listView13 = (PullListView) view.findViewById(R.id.listview);
			listView13.removeHeaderView();
			listView13.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getLianZhengCourseByTag(inputKey.Key,
							++sLianzhengPageNO, pageSize);
				}
			});
			viewlist.add(view);
			getLianZhengCourseByTag(inputKey.Key,
					sLianzhengPageNO, pageSize);
		}
		if (inputKey.dx_quanwei == true) {
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("权威解读");
			tv8 = new TextView(this);
			tv8.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv8);
			tv8.setVisibility(View.VISIBLE);
			tv8.setText("权威解读： 0 条");
			View view = inflater.inflate(R.layout.t_course, null);
			listView8 = (PullListView) view.findViewById(R.id.listview);
			listView8.removeHeaderView();
			listView8.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getDangXiaoNewInfo(inputKey.Key, ++quanweiPageNO,
							pageSize, "1");
				}
			});
			viewlist.add(view);
			// DXMode "1" selects the quanwei feed. The same method serves modes "2" and "3" below.
			getDangXiaoNewInfo(inputKey.Key, quanweiPageNO, pageSize, "1");
		}
		if (inputKey.dx_wenxian == true) {
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("文献资料");
			tv10 = new TextView(this);
			textViews.add(tv10);
			tv10.setTextColor(getResources().getColor(R.color.TextColor));
			tv10.setVisibility(View.VISIBLE);
			tv10.setText("文献资料： 0 条");
			View view = inflater.inflate(R.layout.t_course, null);
			listView10 = (PullListView) view.findViewById(R.id.listview);
			listView10.removeHeaderView();
			listView10.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getDangXiaoNewInfo(inputKey.Key, ++wenxianPageNO, pageSize,
							"2");
				}
			});
			viewlist.add(view);
			// DXMode "2" selects the wenxian feed, shown in listView10.
			getDangXiaoNewInfo(inputKey.Key, wenxianPageNO, pageSize, "2");
		}
		if (inputKey.dx_jingpin == true) {
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("精品心得");
			tv12 = new TextView(this);
			tv12.setTextColor(getResources().getColor(R.color.TextColor));
			textViews.add(tv12);
			tv12.setVisibility(View.VISIBLE);
			tv12.setText("精品心得： 0 条");
			View view = inflater.inflate(R.layout.t_course, null);
			listView12 = (PullListView) view.findViewById(R.id.listview);
			listView12.removeHeaderView();
			listView12.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getDangXiaoNewInfo(inputKey.Key, ++jingpinPageNO, pageSize,
							"3");
				}
			});
			viewlist.add(view);
			// DXMode "3" selects the jingpin feed, shown in listView12.
			getDangXiaoNewInfo(inputKey.Key, jingpinPageNO, pageSize, "3");
		}
		if (inputKey.dx_baike == true) {
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("党的百科");
			tv11 = new TextView(this);
			textViews.add(tv11);
			tv11.setTextColor(getResources().getColor(R.color.TextColor));
			tv11.setVisibility(View.VISIBLE);
			tv11.setText("党的百科： 0 条");
			View view = inflater.inflate(R.layout.t_course, null);
			listView11 = (PullListView) view.findViewById(R.id.listview);
			listView11.removeHeaderView();
			listView11.setonGetMoreListener(new OnGetMoreListener() {
				@Override
				public void onGetMore() {
					getDangXiaoBaike(inputKey.Key, ++baikePageNO, pageSize);
				}
			});
			viewlist.add(view);
			// Baike has its own endpoint and method rather than a DXMode value.
			getDangXiaoBaike(inputKey.Key, baikePageNO, pageSize);
		}
		if (inputKey.dx_dangke == true) {
			titlebutton.setFocusColor(getResources().getColor(R.color.red));
			mtitle.add("学习专区");
			tv9 = new TextView(this);
			textViews.add(tv9);
			tv9.setTextColor(getResources().getColor(R.color.TextColor));
			tv9.setVisibility(View.VISIBLE);
			tv9.setText("学习专区： 0 条");
			View view = inflater.inflate(R.layout.t_course, null);
			listView9 = (PullListView) view.findViewById(R.id.listview);
			listView9.removeHeaderView();
			listView9.setonGetMoreListener(new OnGetMoreListener() {

				@Override
				public void onGetMore() {
					getDangXiaoCourseByTag(inputKey.Key, ++dangkePageNO,
							pageSize);
				}
			});
			viewlist.add(view);
			getDangXiaoCourseByTag(inputKey.Key, dangkePageNO, pageSize);
		}
		// These calls must come after all category blocks: the titles and pages passed here are
		// the ones collected above, and init runs last, after the adapter is set.
		titlebutton.setTitles(mtitle);
		titlebutton.disableSplit();
		titlebutton.setTitleBackgroundColorResource(R.color.titleBackground);
		titlebutton.setViewPagerAdapter(new MyViewPagerAdapter(viewlist));
		titlebutton.init();
	}

	/**
	 * Adds up every category count, including categories not enabled, which stay 0. It is called
	 * only from success callbacks that received a non-empty page, so the header keeps its previous
	 * text until then.
	 */
	private void refresh() {
		tatal = sCourseCount + sQuestionCount + sNewsCount + sCommunityCount
				+ sTestCount + sQuestion_studyCount
				+ sQuestionnaire_surveyCount + quanweiCount + wenxianCount
				+ jingpinCount + dangkeCount + baikeCount + lianzhengCount;
		tv1.setText(hString + tatal + tString + inputKey.Key + aString);
	}

	/**
	 * Gson target for two reply shapes. The course search reads data.page and data.list. The
	 * lecture-list endpoint reads data.pageNO, data.pageCount, data.rowCount and data.items. Gson
	 * fills only the fields present in the JSON.
	 */
	class Decoded_JSON_sCourse {
		public Data data;

		class Data {
			public int pageCount;
			public int pageNO;
			public int rowCount;
			public List<DS_Course> items;
			// 课程页码信息
			public Page page;
			public List<DS_Course> list;

		}

		class Page {

			public int pageCount;
			public int pageNO;
			public int rowCount;

		}
	}

	// 搜索课程
	private void getCourseByTag(String tag, int pageNO, int pageSize) {

		// Posts Tag, pageNO and pageSize to the course search endpoint. Each non-empty page is
		// appended to sCourses and shown through a fresh DangxiaoCourseAdapter.
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SEARCH.courseAddress, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON_sCourse>() {
							}.getType();
							Decoded_JSON_sCourse result = (Decoded_JSON_sCourse) gson
									.fromJson((String) t, needType);

							// This shape keeps paging values under data.page. If data or page is
							// absent, the dereference throws, the catch prints the trace, and the
							// steps after it are skipped.
							List<DS_Course> listModel = result.data.list;
							sCoursePageNO = result.data.page.pageNO;
							sCoursePageCount = result.data.page.pageCount;
							sCourseCount = result.data.page.rowCount;
							// On an empty page the counters are still updated, but the label,
							// adapter and header total are left unchanged.
							if (listModel != null && listModel.size() > 0) {

								sCourses.addAll(listModel);
								tv2.setText("培训课程： " + sCourseCount + " 门");
								// A new adapter over the same growing list, kept in the field the
								// broadcast receiver notifies.
								dCourseAdapter = new DangxiaoCourseAdapter(
										SearchResultActivity.this, sCourses);
								listView1.setAdapter(dCourseAdapter);
								// Exact equality: with pageCount 3, the footer hides only when the
								// reply reports pageNO 3.
								if (sCoursePageCount == sCoursePageNO) {
									listView1.hideFooterView();
								}
								refresh();
							}
							// Ends the loading state whether or not the page had items, so the
							// list can request more.
							listView1.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Ends the loading state after a network failure. Lists and counters are
						// left as they were.
						listView1.onGetMoreComplete();
					}

				});

	}

	/**
	 * Uses the generic Decoded_JSON shape, whose paging fields sit directly on data. Non-empty
	 * pages append to sQuestion and replace listView2's adapter with a new QAAdapter.
	 */
	private void getQuestionByTag(String tag, int pageNO, int pageSize) {

		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SEARCH.questionAddress, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON<DS_QAStudy>>() {
							}.getType();
							Decoded_JSON<DS_QAStudy> result = (Decoded_JSON<DS_QAStudy>) gson
									.fromJson((String) t, needType);

							List<DS_QAStudy> listModel = result.data.items;
							// Counters are taken from every reply, even one without items.
							sQuestionCount = result.data.rowCount;
							sQuestionPageCount = result.data.pageCount;
							sQuestionPageNO = result.data.pageNO;
							if (listModel != null && listModel.size() > 0) {
								sQuestion.addAll(listModel);
								tv3.setText("知识问答： " + sQuestionCount + " 条");
								listView2.setAdapter(new QAAdapter(
										SearchResultActivity.this, sQuestion));

								if (sQuestionPageCount == sQuestionPageNO) {
									listView2.hideFooterView();
								}
								refresh();
							}
							listView2.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView2.onGetMoreComplete();
					}

				});

	}

	/**
	 * Posts to the consult search endpoint. News pages append to sNews and are shown through
	 * NewListAdapter.
	 */
	private void getNewsByTag(String tag, int pageNO, int pageSize) {

		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		FinalHttps fh = new FinalHttps();

		fh.post(HttpInterface.HIF_SEARCH.consultAddress, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView3.onGetMoreComplete();

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON<MSG_NewList>>() {
							}.getType();
							Decoded_JSON<MSG_NewList> result = (Decoded_JSON<MSG_NewList>) gson
									.fromJson((String) t, needType);

							List<MSG_NewList> listModel = result.data.items;
							sNewPageCount = result.data.pageCount;
							sNewPageNO = result.data.pageNO;
							sNewsCount = result.data.rowCount;
							if (listModel != null && listModel.size() > 0) {
								sNews.addAll(listModel);
								tv4.setText("新闻资讯：" + sNewsCount + " 条");
								listView3.setAdapter(new NewListAdapter(
										SearchResultActivity.this, sNews, false));
								// With pageCount 2, the footer hides once the server reports
								// pageNO 2.
								if (sNewPageCount == sNewPageNO) {
									listView3.hideFooterView();
								}
								refresh();
							}
							listView3.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Posts to the lecture-list endpoint with Mode "1" and DXMode "0". getDangXiaoCourseByTag
	 * calls the same endpoint with only DXMode "0". Paging is read from the flat data fields of
	 * Decoded_JSON_sCourse, not from data.page.
	 */
	private void getLianZhengCourseByTag(String tag, int pageNO, int pageSize) {

		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		newBaseAjaxParams.put("Mode", "1");
		newBaseAjaxParams.put("DXMode", "0");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DX_LecturesList.address, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON_sCourse>() {
							}.getType();
							Decoded_JSON_sCourse result = (Decoded_JSON_sCourse) gson
									.fromJson((String) t, needType);

							List<DS_Course> listModel = result.data.items;
							sLianzhengPageNO = result.data.pageNO;
							sLianzhengPageCount = result.data.pageCount;
							lianzhengCount = result.data.rowCount;
							if (listModel != null && listModel.size() > 0) {

								lianzhengList.addAll(listModel);
								// Writes the lianzheng count into tv13, the label added by
								// initView for this category.
								tv13.setText("廉政视窗：" + lianzhengCount + " 条");
								lianzhengCourseAdapter = new DangxiaoCourseAdapter(
										SearchResultActivity.this,
										lianzhengList);
								listView13.setAdapter(lianzhengCourseAdapter);
								if (sLianzhengPageCount == sLianzhengPageNO) {
									listView13.hideFooterView();
								}
								refresh();
							}
							listView13.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView13.onGetMoreComplete();
					}

				});

	}

	/**
	 * Posts to the lecture-list endpoint with DXMode "0" and no Mode. Results append to dangkeList
	 * for the 学习专区 tab.
	 */
	private void getDangXiaoCourseByTag(String tag, int pageNO, int pageSize) {

		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		newBaseAjaxParams.put("DXMode", "0");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DX_LecturesList.address, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON_sCourse>() {
							}.getType();
							Decoded_JSON_sCourse result = (Decoded_JSON_sCourse) gson
									.fromJson((String) t, needType);

							List<DS_Course> listModel = result.data.items;
							dangkePageNO = result.data.pageNO;
							dangkePageCount = result.data.pageCount;
							dangkeCount = result.data.rowCount;
							if (listModel != null && listModel.size() > 0) {

								dangkeList.addAll(listModel);
								tv9.setText("学习专区：" + dangkeCount + " 条");
								dangxiaoCourseAdapter = new DangxiaoCourseAdapter(
										SearchResultActivity.this, dangkeList);
								listView9.setAdapter(dangxiaoCourseAdapter);
								if (dangkePageCount == dangkePageNO) {
									listView9.hideFooterView();
								}
								refresh();
							}
							listView9.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView9.onGetMoreComplete();
					}

				});

	}

	/**
	 * Posts to the baike news endpoint. Results append to baikeList, displayed by a NewListAdapter
	 * built with a four-argument constructor.
	 */
	private void getDangXiaoBaike(String tag, int pageNO, int pageSize) {

		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();

		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.BK_NewsList.address, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView11.onGetMoreComplete();

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON<MSG_NewList>>() {
							}.getType();
							Decoded_JSON<MSG_NewList> result = (Decoded_JSON<MSG_NewList>) gson
									.fromJson((String) t, needType);

							List<MSG_NewList> listModel = result.data.items;
							baikePageCount = result.data.pageCount;
							baikePageNO = result.data.pageNO;
							baikeCount = result.data.rowCount;
							if (listModel != null && listModel.size() > 0) {
								baikeList.addAll(listModel);
								tv11.setText("党的百科：" + baikeCount + " 条");
								listView11.setAdapter(new NewListAdapter(
										SearchResultActivity.this, baikeList,
										false, true));
								if (baikePageCount == baikePageNO) {
									listView11.hideFooterView();
								}
								refresh();
							}
							listView11.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * DXMode：1权威解读 2文献资料 3精品心得
	 */
	private void getDangXiaoNewInfo(String tag, int pageNO, int pageSize,
			final String DXMode) {
		// DXMode is final so both callbacks can see it. It selects which counters, list, label and
		// list view receive the reply, and dangXiaoGetMoreComplete selects which view stops
		// loading. bimgs "true" is sent with every mode.
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();
		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + pageNO);
		newBaseAjaxParams.put("pageSize", "" + pageSize);
		newBaseAjaxParams.put("bimgs", "true");
		newBaseAjaxParams.put("DXMode", DXMode);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DX_NewsList.address, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dangXiaoGetMoreComplete(DXMode);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON<MSG_NewList>>() {
							}.getType();
							Decoded_JSON<MSG_NewList> result = (Decoded_JSON<MSG_NewList>) gson
									.fromJson((String) t, needType);

							List<MSG_NewList> listModel = result.data.items;
							// Unlike the other fetchers, the page fields here are updated only
							// when the reply has items. An empty reply leaves the previous page
							// number and count in place.
							if (listModel != null && listModel.size() > 0) {
								if (DXMode.equals("1")) {
									quanweiPageCount = result.data.pageCount;
									quanweiPageNO = result.data.pageNO;
									quanweiCount = result.data.rowCount;
									quanweiList.addAll(listModel);
									tv8.setText("权威解读：" + quanweiCount + " 条");
									listView8.setAdapter(new NewListAdapter(
											SearchResultActivity.this,
											quanweiList, false, false, true));
									if (quanweiPageCount == quanweiPageNO) {
										listView8.hideFooterView();
									}
								} else if (DXMode.equals("2")) {
									wenxianPageCount = result.data.pageCount;
									wenxianPageNO = result.data.pageNO;
									wenxianCount = result.data.rowCount;
									wenxianList.addAll(listModel);
									tv10.setText("文献资料：" + wenxianCount + " 条");
									listView10.setAdapter(new NewListAdapter(
											SearchResultActivity.this,
											wenxianList, false, true, true));
									if (wenxianPageCount == wenxianPageNO) {
										listView10.hideFooterView();
									}
								} else if (DXMode.equals("3")) {
									jingpinPageCount = result.data.pageCount;
									jingpinPageNO = result.data.pageNO;
									jingpinCount = result.data.rowCount;
									jingpinList.addAll(listModel);
									tv12.setText("精品心得：" + jingpinCount + " 条");
									listView12.setAdapter(new NewListAdapter(
											SearchResultActivity.this,
											jingpinList, false, true, true));
									if (jingpinPageCount == jingpinPageNO) {
										listView12.hideFooterView();
									}
								}
								// Runs once for whichever mode matched. A DXMode outside "1" to
								// "3" still appends nothing but recomputes the total.
								refresh();
							}
							dangXiaoGetMoreComplete(DXMode);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Maps DXMode to its list view: "1" to listView8, "2" to listView10, "3" to listView12. Any
	 * other value stops nothing.
	 */
	private void dangXiaoGetMoreComplete(String DXMode) {
		if (DXMode.equals("1")) {
			listView8.onGetMoreComplete();
		} else if (DXMode.equals("2")) {
			listView10.onGetMoreComplete();
		} else if (DXMode.equals("3")) {
			listView12.onGetMoreComplete();
		}
	}

	/**
	 * Tag 搜索条件 testpageno 页码
	 */
	private void getTestByTag(String Tag, int testpageno) {
		// Sends the current user id from MyApplication.myUserID along with the tag and page, with
		// no pageSize.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("pageNO", "" + testpageno);
		params.put("Tag", Tag);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.ExamPaperList.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView5.onGetMoreComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						try {
							// The reply is first parsed as a JSON object to check that its "data"
							// value is a non-empty string. Only then is the whole reply decoded
							// with Gson. A parse failure or missing key lands in the catch below.
							JSONTokener jsonParser = new JSONTokener((String) t);
							String text2 = ((JSONObject) jsonParser.nextValue())
									.getString("data");
							if (text2 != null && !text2.equals("")) {
								Type needType = new TypeToken<Decoded_JSON<DS_Exam>>() {
								}.getType();

								Decoded_JSON<DS_Exam> result = (Decoded_JSON<DS_Exam>) gson
										.fromJson((String) t, needType);
								List<DS_Exam> listModel = result.data.items;

								sTestPageCount = result.data.pageCount;
								sTestPageNO = result.data.pageNO;
								sTestCount = result.data.rowCount;
								if (listModel != null && listModel.size() > 0) {
									sTest.addAll(listModel);

									tv6.setText("在线测试：" + sTestCount + " 份");
									listView5
											.setAdapter(new RealExamAdapter(
													SearchResultActivity.this,
													sTest, false));
									// While more pages remain, the footer is shown again and a
									// get-more listener is installed that requests the next test
									// page.
									if (sTestPageCount == sTestPageNO) {
										listView5.hideFooterView();
									} else {
										listView5.unHideFooterView();
										listView5
												.setonGetMoreListener(new OnGetMoreListener() {
													@Override
													public void onGetMore() {
														getTestByTag(
																inputKey.Key,
																++sTestPageNO);
													}
												});

									}
									refresh();
								}
								listView5.onGetMoreComplete();
							} else {
								// When "data" is empty, this branch shows only the error toast. It
								// does not update counters or the list view.
								Toast.makeText(context, "系统异常！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 题库学习：Tag 搜索条件 pageNO 页码 pageSize 每页条数
	 */
	private void getsQuestion_studyByTag(String Tag, int pageNO, int pageSize) {
		// Posts to the question-bank endpoint. Results append to sQuestion_study and are shown
		// with ExamAdapter, whereas online tests use RealExamAdapter.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Tag", Tag);
		params.put("pageNO", "" + pageNO);
		params.put("pageSize", "" + pageSize);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MC_centter.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView6.onGetMoreComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {

							Gson gson = new Gson();
							Type needType = new TypeToken<Decoded_JSON<DS_Exam>>() {
							}.getType();

							Decoded_JSON<DS_Exam> result = (Decoded_JSON<DS_Exam>) gson
									.fromJson((String) t, needType);

							List<DS_Exam> listModel = result.data.items;
							sQuestion_studyPageCount = result.data.pageCount;
							sQuestion_studyPageNO = result.data.pageNO;
							sQuestion_studyCount = result.data.rowCount;
							if (listModel != null && listModel.size() > 0) {
								sQuestion_study.addAll(listModel);

								tv7.setText("题库学习：" + sQuestion_studyCount
										+ " 份");
								listView6.setAdapter(new ExamAdapter(
										SearchResultActivity.this,
										sQuestion_study, false));
								// With pageCount 4, the footer hides once the reply reports pageNO
								// 4.
								if (sQuestion_studyPageCount == sQuestion_studyPageNO) {
									listView6.hideFooterView();
								}
								refresh();
							}
							listView6.onGetMoreComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 请求的页码取自 sCommunityPageNO 字段
	private void getSearchCommunityByTag(String tag, int pageNO, int pageSize) {

		// The pageNO and pageSize arguments are not placed in the request, and no pageSize is
		// sent.
		NewBaseAjaxParams newBaseAjaxParams = new NewBaseAjaxParams();
		newBaseAjaxParams.put("Tag", tag);
		newBaseAjaxParams.put("pageNO", "" + sCommunityPageNO);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SEARCH.communityAddress, newBaseAjaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						listView4.onGetMoreComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						// Starts empty so that a JSONException below leads to the error toast
						// instead of decoding.
						String text2 = "";
						JSONTokener jsonParser = new JSONTokener((String) t);
						try {
							text2 = ((JSONObject) jsonParser.nextValue())
									.getString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (text2 != null && !text2.equals("")) {
							try {
							Type needType = new TypeToken<Decoded_JSON<DS_TopicStudy>>() {
							}.getType();
							Decoded_JSON<DS_TopicStudy> resulttopic = (Decoded_JSON<DS_TopicStudy>) gson
									.fromJson((String) t, needType);
							List<DS_TopicStudy> listModel = resulttopic.data.items;
							// The page number is not read back from this reply, so
							// sCommunityPageNO keeps the value the caller incremented.
							sCommunityPageCount = resulttopic.data.pageCount;
							sCommunityCount = resulttopic.data.rowCount;
							System.out.println("" + listModel);
							if (listModel != null && listModel.size() > 0) {

								topicList.addAll(listModel);

								tv5.setText("讨论社区：" + sCommunityCount + " 条");
								if (topicList != null && topicList.size() > 0) {
									TopicStudyAdapter adapter = new TopicStudyAdapter(
											SearchResultActivity.this,
											topicList, false);
									listView4.setAdapter(adapter);
								} else {
									listView4.setVisibility(View.GONE);
								}
								// Uses >= instead of equality. For example, with pageCount 3,
								// pages 1 and 2 keep the footer and page 3 hides it.
								if (sCommunityPageNO >= sCommunityPageCount) {
									listView4.hideFooterView();
									listView4.onGetMoreComplete();
									listView4.onRefreshComplete();
								} else {
									listView4.unHideFooterView();
									listView4.onGetMoreComplete();
									listView4.onRefreshComplete();
								}
							} else {
								// An empty page still ends the loading state, but leaves the label
								// and adapter unchanged.
								listView4.onGetMoreComplete();
							}
							} catch (Exception e) {
								e.printStackTrace();
								// A decode failure also ends the loading state, so the footer can
								// trigger another request.
								listView4.onGetMoreComplete();
							}
						} else {
							// Shown when "data" is missing or empty. listView4 is not told that
							// loading finished in this branch.
							Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

	}

	/**
	 * Unregisters the receiver registered in initBroadCast, then clears the static handle only if
	 * it still refers to this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lbm.unregisterReceiver(mReceiver);
		if (main == this) {
			main = null;
		}
	}

}
