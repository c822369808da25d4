package com.zendaro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendaro.adapter.HomeCourseAdapter;
import com.zendaro.course.MoreActivity;
import com.zendaro.four.model.HomeNewListAdapter;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyGridview;
import com.zendaro.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home tab: the first page of the home course list (a grid of at most four) and of the home news
 * list (at most four rows), each with a "more" link to course.MoreActivity, which pages on through
 * the same two actions. Pull-to-refresh reloads both.
 */
public class Home extends Fragment implements OnClickListener {
	private RefreshLayout refresh_layout;
	private MyGridview mygridview; // 课程
	private MyListView mylistview; // 资讯
	private TextView tv_cousemore; // 更多课程
	private TextView tv_newsmore; // 更多资讯
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in My: the view is built and loaded once, then reused on every attach.
		if (null == view) {
			view = inflater.inflate(R.layout.home_main, null);
			initview();
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void initview() {
		refresh_layout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
		mygridview = (MyGridview) view.findViewById(R.id.mygridview);
		mylistview = (MyListView) view.findViewById(R.id.mylistview);
		tv_cousemore = (TextView) view.findViewById(R.id.tv_cousemore);
		tv_newsmore = (TextView) view.findViewById(R.id.tv_newsmore);
		tv_cousemore.setOnClickListener(this);
		tv_newsmore.setOnClickListener(this);
		// The home list shows four rows only; paging is MoreActivity's job.
		mylistview.hideFooterView();
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getCourseList(false);
				getNewsList(false);
			}
		});
		getCourseList(true);
		getNewsList(true);
	}

	@Override
	public void onClick(View v) {
		// MoreActivity shows news when "more" is "1", courses otherwise.
		Intent intent = new Intent(getActivity(), MoreActivity.class);
		switch (v.getId()) {
		case R.id.tv_cousemore:
			intent.putExtra("title", "课程");
			intent.putExtra("more", "0");
			startActivity(intent);
			break;
		case R.id.tv_newsmore:
			intent.putExtra("title", "资讯");
			intent.putExtra("more", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 首页课程：getIndexCWList page 1 (GET, CourseID 0), reply data.items:[DS_Course]. A new
	 * adapter per load, so it marks the downloaded courses of this list.
	 */
	private void getCourseList(boolean isShowLoading) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("CourseID", "0");
		params.put("pageNO", "1");
		new FinalHttps().get(HttpInterface.getIndexCWList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) getActivity(), isShowLoading) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject data = new JSONObject(t.toString()).getJSONObject("data");
							List<DS_Course> list = JSONHandler.getBeanList(data.toString(),
									"items", DS_Course.class);
							// getBeanList gives null for an absent key or an empty array.
							if (list == null) {
								list = new ArrayList<DS_Course>();
							}
							for (DS_Course course : list) {
								course.listtoJson();
							}
							if (getActivity() != null) {
								mygridview.setAdapter(new HomeCourseAdapter(list, getActivity()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh_layout.setRefreshing(false);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.setRefreshing(false);
					}
				});
	}

	/**
	 * 首页资讯：getIndexNewsList page 1, reply data.items:[MSG_NewList].
	 */
	private void getNewsList(boolean isShowLoading) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "1");
		new FinalHttps().post(HttpInterface.getIndexNewsList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) getActivity(), isShowLoading) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject data = new JSONObject(t.toString()).getJSONObject("data");
							List<MSG_NewList> list = JSONHandler.getBeanList(data.toString(),
									"items", MSG_NewList.class);
							if (list == null) {
								list = new ArrayList<MSG_NewList>();
							}
							if (getActivity() != null) {
								mylistview.setAdapter(new HomeNewListAdapter(getActivity(), list,
										"资讯", false));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh_layout.setRefreshing(false);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.setRefreshing(false);
					}
				});
	}
}
