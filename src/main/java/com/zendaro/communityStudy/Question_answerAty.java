/*
 * Shows a four-page question-and-answer screen: three pages list unsolved questions, solved
 * questions and the user's own questions, and the fourth holds a form for posting a new question.
 * onCreate builds the header cursor, the tab headers and the pager, then binds each page's
 * widgets, and only after that attaches the refresh, load-more, delete and submit handlers. Each
 * list page keeps its own page number, page count, backing list and adapter. It fetches pages by
 * POST and appends each returned page to its list. The static sysid and sysname fields carry the
 * chosen category between this screen and others: the submit handler reads sysid, onResume shows
 * sysname, and onStop clears sysname.
 */
package com.zendaro.communityStudy;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.four.SearchCent;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_noask;
import com.zendaro.model.QA_queryAsk;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 百科问答
 */
public class Question_answerAty extends BaseActivity
{
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	private TextView t1, t2, t3, t4;// 页卡头标

	private ImageView t1Icon, t2Icon, t3Icon, t4Icon;// 图标

	/**
	 * Horizontal inset of the cursor within one tab slot, set once in InitImageView and read when
	 * MyOnPageChangeListener is constructed.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the cursor currently sits under, used as the start point of the next
	 * cursor animation.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Never assigned in this class, so it stays 0 and the cursor offsets depend only on screen
	 * width.
	 */
	private int bmpW = 0;// 动画图片宽度
	
	/**
	 * Pages in pager order: view1 to view3 are the three list pages (indices 0 to 2) and view4 is
	 * the question form (index 3).
	 */
	private View view1, view2, view3, view4;// 各个页卡

	SimpleDateFormat formatter;
	private RefreshLayout refreshLayout1, refreshLayout2, refreshLayout3;
	/**
	 * Total page counts reported by the server for lists 1 to 3, compared against the matching
	 * pageNO after each successful load.
	 */
	private int pageCount, pageCount2, pageCount3;
	private ListView listView1, listView2, listView3;
	private List<QA_noask> qanoask_list = new ArrayList<QA_noask>();
	private List<QA_queryAsk> queryAsk_list = new ArrayList<QA_queryAsk>();
	private List<QA_queryAsk> my_list = new ArrayList<QA_queryAsk>();
	private QA_noaskAdpter qa_noask;
	private QA_queryAskAdpter queryAsk;
	private QA_MyAskAdpter myadpter;
	/**
	 * Page number sent with the next request for each list; it starts at 1, refresh resets it to
	 * 1, and each successful load sets it from the response.
	 */
	private int pageNO = 1;
	private int pageNO2 = 1;
	private int pageNO3 = 1;

	private EditText qa_et_question, qa_et_keyword, qa_et_questionshow;
	private TextView qa_tv_name, qa_tv_time, qa_tv_ok, qa_et_querytree;
	
	String sys_time;
	
	private ImageView btn_right;//搜索按钮

	// 没有数据时的提示
	private TextView noContent1, noContent2, noContent3;
	private ImageView noImage1, noImage2, noImage3;
	private LinearLayout noLayout1, noLayout2, noLayout3;
	/**
	 * Static reference set in onCreate so that code outside this class can reach the live
	 * instance.
	 */
	public static Question_answerAty  main; //当前activity的引用
	/**
	 * Starts empty, and submission is refused while it is empty; no code in this class assigns it.
	 */
	public static String sysid = new String();//选中体系ID
	public static String sysname = new String();//选中的体系名称
      
	 // 提问内容
    private String et_question, et_keyword, et_questionshow;

	/**
	 * The four Init calls must run before the listener setup below, because the listeners are
	 * attached to refresh layouts, list views and form fields that those calls look up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer_main);
		main = this;
		setActivityTitle("百科问答");
		setReturnBtn();
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_w));
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(Question_answerAty.this, SearchCent.class);
				intent.putExtra("searchID", SearchCent.ANSWER_SEARCH);
				startActivity(intent);
			}
		});
		
		// Changes the button's existing layout params object in place to pin it to the right edge
		// of its RelativeLayout parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_right
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		InitImageView();
		InitTextView();
		InitViewPager();
		Initialize();
		

		// 未解决的问题
		refreshLayout1.setonGetMoreListener(listView1,
				new RefreshLayout.OnGetMoreListener()
				{
					@Override
					public void onGetMore()
					{
						// 查询未解决问题
						Notsolved();
					}
				});

		// Pull-to-refresh resets the page number and empties the list before reloading, so the
		// response replaces the list instead of being appended to the old rows.
		refreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				pageNO = 1;
				qanoask_list.clear();
				// 查询未解决问题
				Notsolved();
			}

		});

		// 已解决的问题
		refreshLayout2.setonGetMoreListener(listView2,
				new RefreshLayout.OnGetMoreListener()
				{
					@Override
					public void onGetMore()
					{
						// 查询已解决问题
						solved();
					}
				});

		refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				pageNO2 = 1;
				queryAsk_list.clear();
				// 查询已解决问题
				solved();
			}

		});
		// 我的问题
		refreshLayout3.setonGetMoreListener(listView3,
				new RefreshLayout.OnGetMoreListener()
				{
					@Override
					public void onGetMore()
					{
						My();
					}
				});

		refreshLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				pageNO3 = 1;
				my_list.clear();
				My();
			}

		});

		// The adapters wrap the same list objects that the load callbacks append to, so
		// notifyDataSetChanged in those callbacks is enough to show new rows.
		qa_noask = new QA_noaskAdpter(this, qanoask_list);
		listView1.setAdapter(qa_noask);

		queryAsk = new QA_queryAskAdpter(this, queryAsk_list);
		listView2.setAdapter(queryAsk);

		myadpter = new QA_MyAskAdpter(this, my_list, true);
		listView3.setAdapter(myadpter);
		// The row's delete action passes its position, which is mapped to that question's mqid
		// through my_list.
		myadpter.setOnClickListener(new QA_MyAskAdpter.OnMyItemClickListener()
		{

			@Override
			public void click(int position)
			{
				myDelete(my_list.get(position).getMqid());

			}
		});

		// 提交用户问题
		qa_tv_ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The form text is copied into fields here so that the request below uses the
				// values present at the moment of the tap.
				et_question = qa_et_question.getText().toString();
				et_keyword = qa_et_keyword.getText().toString();
				et_questionshow = qa_et_questionshow.getText().toString();
				
				if(qa_et_question.length()>0){
					System.out.println("1");
				}
				if(qa_et_keyword.length()>0){
					System.out.println("2");
				}
				if(qa_et_questionshow.length()>0){
					System.out.println("3");
				}
				if(sysid.length()>0){
					System.out.println("4");
				}
				
				// All three text fields and the chosen category must be non-empty, otherwise no
				// request is made and only a prompt is shown.
				if (qa_et_question.length() > 0 && qa_et_keyword.length() > 0
						&& qa_et_questionshow.length() > 0 && sysid.length() > 0) {
					
					NewBaseAjaxParams params = new NewBaseAjaxParams();
					FinalHttps finalhttp = new FinalHttps();
					params.put("remark", et_questionshow);
					params.put("Question", et_question);
				    params.put("SystemID", sysid);
					params.put("Tag", et_keyword);
					// The form text is posted under the keys remark, Question and Tag, and the
					// chosen category under SystemID.
					finalhttp.post(HttpInterface.AskInterface.addMQuestionAddress, params,
							new MyAjaxCallBack<Object>(Question_answerAty.this) {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// 提示
							showToast("网络连接失败，请检查网络！");
						}

						@Override
						public void onSuccess(Object obj) {
							super.onSuccess(obj);

							JSONTokener jsonParser = new JSONTokener(
									obj.toString());
							JSONObject jsonObject;
							try {
								jsonObject = (JSONObject) jsonParser
										.nextValue();
								String state = jsonObject.getString("result");
								// Only a result value of "1" counts as accepted; then all four
								// form fields are cleared, including the category label, but sysid
								// keeps its value.
								if ("1".equals(state)) {
									showToast("提交成功");
									qa_et_question.setText("");
									qa_et_keyword.setText("");
									qa_et_questionshow.setText("");
									qa_et_querytree.setText("");
								}else
									showToast("提交失败");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
							});		
				}else showToast("请填写完整");
			}
		});
	}

	/**
	 * Must run after InitViewPager, because it searches inside view1 to view4, which are inflated
	 * there.
	 */
	private void Initialize()
	{
		// 变量初始化
		listView1 = (ListView) view1.findViewById(R.id.listview);
		refreshLayout1 = (RefreshLayout) view1
				.findViewById(R.id.refresh_layout);
		refreshLayout1.initListView(listView1);
		noLayout1 = (LinearLayout) view1.findViewById(R.id.noData_layout);
		noImage1 = (ImageView) view1.findViewById(R.id.noData_img);
		noContent1 = (TextView) view1.findViewById(R.id.noData_tv);

		listView2 = (ListView) view2.findViewById(R.id.listview);
		refreshLayout2 = (RefreshLayout) view2
				.findViewById(R.id.refresh_layout);
		refreshLayout2.initListView(listView2);
		noLayout2 = (LinearLayout) view2.findViewById(R.id.noData_layout);
		noImage2 = (ImageView) view2.findViewById(R.id.noData_img);
		noContent2 = (TextView) view2.findViewById(R.id.noData_tv);

		listView3 = (ListView) view3.findViewById(R.id.listview);
		refreshLayout3 = (RefreshLayout) view3
				.findViewById(R.id.refresh_layout);
		refreshLayout3.initListView(listView3);
		noLayout3 = (LinearLayout) view3.findViewById(R.id.noData_layout);
		noImage3 = (ImageView) view3.findViewById(R.id.noData_img);
		noContent3 = (TextView) view3.findViewById(R.id.noData_tv);

		// ////填写提问的内容显示//////////////
		qa_et_querytree = (TextView) view4.findViewById(R.id.qa_et_querytree);
		qa_et_question = (EditText) view4.findViewById(R.id.qa_et_question);
		qa_et_keyword = (EditText) view4.findViewById(R.id.qa_et_keyword);
		qa_et_questionshow = (EditText) view4.findViewById(R.id.qa_et_questionshow);

		qa_tv_name = (TextView) view4.findViewById(R.id.qa_tv_name);
		qa_tv_time = (TextView) view4.findViewById(R.id.qa_tv_time);
		qa_tv_ok = (TextView) view4.findViewById(R.id.qa_tv_ok);
		// The timestamp shown on the form is taken once here; returning to page 3 updates sys_time
		// but not this label.
		formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		sys_time = formatter.format(curDate);
		qa_tv_name.setText(MyApplication.myUserAcount);
		System.out.println("name"+MyApplication.myInfo.name);
		qa_tv_time.setText(sys_time);
		
		// Tapping the category label opens the category picker with id "-1" and sets the
		// application-wide classification flag to "4" as it leaves.
		qa_et_querytree.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				Intent it = new Intent(Question_answerAty.this, FollowActivity1.class);
				Bundle bundle=new Bundle();
				bundle.putString("id",
						"-1");
				bundle.putString("name", "体系");
				it.putExtras(bundle);
				startActivity(it);
				MyApplication.classification = "4";
			}
		});
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView()
	{
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t4 = (TextView) findViewById(R.id.text4);

		// Each header's constructor argument is the pager index it selects, so header order must
		// match the order of listViews.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.refresh_layout_view, null);
		view2 = mInflater.inflate(R.layout.refresh_layout_view, null);
		view3 = mInflater.inflate(R.layout.refresh_layout_view, null);
		view4 = mInflater.inflate(R.layout.qa_addmquesion_main, null);
	
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);
		// The adapter holds listViews directly, so the order in which views are added above is the
		// page order.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 第一次进行加载数据
		Notsolved();
		My();
		solved();
	}


	/**
	 * 初始化动画
	 */
	private void InitImageView()
	{
		cursor = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With bmpW at 0 and a 1080-pixel-wide screen, each tab slot is 1080 / 4 = 270 pixels and
		// the offset is (270 - 0) / 2 = 135.
		offset = (dm.widthPixels / 4 - bmpW) / 2;

		// imageview设置平移，使下划线平移到初始位置（平移一个offset）
		Matrix matrix = new Matrix();
		// The cursor's image is shifted by the offset so it starts under the first header.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	// 未解决管理
	private void Notsolved()
	{
		// Requests the current pageNO of unsolved questions and appends the returned items to
		// qanoask_list.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "" + pageNO);
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.AskInterface.noaskAddress, params,
				new MyAjaxCallBack<Object>(Question_answerAty.this)
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						showToast("网络连接失败，请检查网络！");
						refreshLayout1.onGetMoreComplete();
						refreshLayout1.onRefreshComplete();
					}

					@Override
					public void onSuccess(Object obj)
					{
						super.onSuccess(obj);
						// 返回状态
						boolean success = false;
						// 创建Gson对象
						Gson gson = new Gson();
						// 返回标志
						JSONTokener jsonParser = new JSONTokener(
								(String) obj);
						JSONObject jsonObject;
						try {
							jsonObject = (JSONObject) jsonParser.nextValue();
							success = jsonObject.getBoolean("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					 
						// 未解决返回的Json处理
						if (!success)
						{
							showToast("系统异常！");
							refreshLayout1.onGetMoreComplete();
							refreshLayout1.onRefreshComplete();
						}else{
							Type type = new TypeToken<Decoded_JSON<QA_noask>>()
							{
							}.getType();
							// The whole body is parsed a second time with Gson into the paged
							// wrapper, whose data part supplies items, pageCount and pageNO.
							Decoded_JSON<QA_noask> decoded_JSON = gson
									.fromJson(obj.toString(), type);
							List<QA_noask> noask_List = decoded_JSON.data.items;
							pageCount = decoded_JSON.data.pageCount;
							// The page number the server returns replaces the local one. The
							// footer is hidden once it reaches pageCount; otherwise it is
							// incremented so the next get-more asks for the following page. For
							// example, pageCount 3 and a returned pageNO of 1 make the next
							// request use 2.
							pageNO = decoded_JSON.data.pageNO;
							qanoask_list.addAll(noask_List);
							qa_noask.notifyDataSetChanged();

							if (pageNO >= pageCount)
							{
								refreshLayout1.hideFooterView();
							} else
							{
								// 还有下一页时
								pageNO++;
								refreshLayout1.unHideFooterView();
							}
							refreshLayout1.onGetMoreComplete();
							refreshLayout1.onRefreshComplete();
						}
					}
				});
	}

	// 已解决管理
	private void solved()
	{
		// Same request and paging flow as Notsolved, but for solved questions, using pageNO2,
		// pageCount2, queryAsk_list and refreshLayout2.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "" + pageNO2);
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.AskInterface.queryAskAddress, params,
				new MyAjaxCallBack<Object>(Question_answerAty.this)
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						showToast("网络连接失败，请检查网络！");
						refreshLayout2.onGetMoreComplete();
						refreshLayout2.onRefreshComplete();
					}

					@Override
					public void onSuccess(Object obj)
					{
						super.onSuccess(obj);
						// 返回状态
						boolean success = false;
						// 创建Gson对象
						Gson gson = new Gson();
						// 返回标志
						JSONTokener jsonParser = new JSONTokener(
								(String) obj);
						JSONObject jsonObject;
						try {
							jsonObject = (JSONObject) jsonParser.nextValue();
							success = jsonObject.getBoolean("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}	
						// 已解决返回的Json处理
						if (!success)
						{
							showToast("系统异常！");
							refreshLayout2.onGetMoreComplete();
							refreshLayout2.onRefreshComplete();
						}else{
							Type type = new TypeToken<Decoded_JSON<QA_queryAsk>>
							(){}.getType();
							Decoded_JSON<QA_queryAsk> decoded_JSON = gson
									.fromJson(obj.toString(), type);
							List<QA_queryAsk> queryAsk_list1 = decoded_JSON.data.items;
							pageCount2 = decoded_JSON.data.pageCount;
							// As in Notsolved, the returned page number replaces the local one and
							// is then incremented only when more pages remain.
							pageNO2 = decoded_JSON.data.pageNO;
							queryAsk_list.addAll(queryAsk_list1);
							queryAsk.notifyDataSetChanged();
							if (pageNO2 >= pageCount2)
							{
								refreshLayout2.hideFooterView();
							} else
							{
								// 还有下一页时
								pageNO2++;
								refreshLayout2.unHideFooterView();
							}
							refreshLayout2.onGetMoreComplete();
							refreshLayout2.onRefreshComplete();
						}
					}
				});
	}

	// 我的问题管理
	private void My()
	{
		// Same flow for the user's own questions, using pageNO3, pageCount3, my_list and
		// refreshLayout3; this list is also reloaded after a delete.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "" + pageNO3);
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.AskInterface.querMyAskAddress, params,
				new MyAjaxCallBack<Object>(Question_answerAty.this)
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						showToast("网络连接失败，请检查网络！");
						refreshLayout3.onGetMoreComplete();
						refreshLayout3.onRefreshComplete();
					}

					@Override
					public void onSuccess(Object obj)
					{
						super.onSuccess(obj);
						// 返回状态
						boolean success = false;
						// 创建Gson对象
						Gson gson = new Gson();
						// 返回标志
						JSONTokener jsonParser = new JSONTokener(
								(String) obj);
						JSONObject jsonObject;
						try {
							jsonObject = (JSONObject) jsonParser.nextValue();
							success = jsonObject.getBoolean("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}	
						if (!success)
						{
							showToast("系统异常！");
							refreshLayout3.onGetMoreComplete();
							refreshLayout3.onRefreshComplete();
						}
						else{
							Type type = new TypeToken<Decoded_JSON<QA_queryAsk>>
							(){}.getType();
							Decoded_JSON<QA_queryAsk> decoded_JSON = gson
									.fromJson(obj.toString(), type);
							List<QA_queryAsk> myList = decoded_JSON.data.items;
							pageCount3 = decoded_JSON.data.pageCount;
							// A returned pageNO of 2 with pageCount3 of 2 hides the footer and
							// leaves pageNO3 at 2, so further load-more is not offered.
							pageNO3 = decoded_JSON.data.pageNO;
							my_list.addAll(myList);
							myadpter.notifyDataSetChanged();

							if (pageNO3 >= pageCount3)
							{
								refreshLayout3.hideFooterView();
							} else
							{
								// 还有下一页时
								pageNO3++;
								refreshLayout3.unHideFooterView();
							}
							refreshLayout3.onGetMoreComplete();
							refreshLayout3.onRefreshComplete();
						}

					}
				});
	}
	
	
	/**
	 * Posts the mqid to delete and, on a parseable reply, reloads the user's list from page 1.
	 */
	private void myDelete(String id){
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("mqid", id);
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.AskInterface.deleteAddress, params,
				new MyAjaxCallBack<Object>(Question_answerAty.this)
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						showToast("网络连接失败，请检查网络！");
					}

					@Override
					public void onSuccess(Object obj)
					{
						super.onSuccess(obj);
						try {
							// The toast text is taken from data.remark whatever the outcome, so
							// the server's message tells the user whether the delete worked.
							JSONObject jb = new JSONObject((String) obj);
							// 获得解析的内容
							JSONObject jse = jb.getJSONObject("data");
							showToast(jse.getString("remark"));
							// The list is reset and reloaded from page 1, so row positions match
							// server data again after the delete.
							pageNO3=1;
							my_list.clear();
							My();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Pager index this header selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Computed once when the listener is created, which is after InitImageView has set offset;
		 * with offset 135 and bmpW 0, one is 270, two is 540 and three is 810, one tab-slot width
		 * apart.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{

			Animation animation = null;
			// Each case builds a translation from the cursor's current slot position (given by
			// currIndex) to the selected slot's position, for example from two (540) to one (270)
			// when moving from page 2 to page 1.
			switch (arg0)
			{
			case 0:

				System.out.println("0");
				if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3)
				{
					animation = new TranslateAnimation(three, 0, 0, 0);
				}

				break;
			case 1:

				System.out.println("1");
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3)
				{
					animation = new TranslateAnimation(three, one, 0, 0);
				}

				break;
			case 2:

				System.out.println("2");
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, two, 0, 0);
				}  else if (currIndex == 3)
				{
					animation = new TranslateAnimation(three, two, 0, 0);
				}

				break;
			case 3:

				System.out.println("3");
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				sys_time = formatter.format(curDate);

				break;

			}
			// currIndex is updated before the animation starts, so the next selection animates
			// from this page's slot.
			currIndex = arg0;
			// Fill-after keeps the cursor at the target slot once the 300 ms animation ends,
			// instead of snapping back to its matrix position.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	public class MyPagerAdapter extends PagerAdapter
	{
		public List<View> mListViews;

		/**
		 * The list is used as given, so page positions follow its order.
		 */
		public MyPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		/**
		 * The page view itself is returned as the key, which is why isViewFromObject can compare
		 * by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Identity check that matches the key returned by instantiateItem.
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No adapter state is saved; the pages are rebuilt from listViews.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}
	}
	
	
	/**
	 * Shows the most recently chosen category name each time the screen returns to the foreground,
	 * for example after the category picker closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(sysname!=null){
			// Each "(  )" in the name is replaced by a single space before it is shown.
			qa_et_querytree.setText(sysname.replace("(  )", " "));
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the name here means onResume leaves the label unchanged unless a new name is
		// set while this screen is stopped; sysid is not cleared.
		sysname=null;
	}

	

}
