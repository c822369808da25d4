/*
 * Shows the courses pushed to the signed-in user in a pull list that has no load-more footer, with
 * a text prompt when the server returns none. The host calls getView first, because the fetch
 * callback writes to the views it looks up, and then calls show. show fetches only when no
 * non-empty result is loaded yet. Each fetch posts the user ID, parses the JSON reply into
 * courseList and binds a new CourseAdapter. An empty reply turns the prompt into a tap-to-retry
 * control. The context must be a BaseCoreActivity, because the callback and the toast cast it to
 * that type.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CourseViewPush{
	private Context mContext;
	private View view;
	private CourseAdapter courseAdapter;
	List<DS_Course> courseList = new ArrayList<DS_Course>();
	private PullListView courseListView;
	private TextView noContent;
	private boolean hasShown=false;
	
	public CourseViewPush(Context mContext) {
		this.mContext=mContext;
	}
	
	public View getView() {
		 view = LayoutInflater.from(mContext).inflate(R.layout.course_common_view, null);
		 courseListView=(PullListView)view.findViewById(R.id.courseListView);
		 noContent=(TextView)view.findViewById(R.id.noContent);
		 courseListView.hideFooterView();//不需要加载更多
		 return view;
	}
	/**显示推送课程*/
	 public void show(){
		 // An empty or null result does not count as loaded, so every show call fetches again
		 // until some courses arrive.
		 if(hasShown&&courseList!=null&&courseList.size()>0){//已有数据时不重新加载
			 return;
		 }
		 hasShown = true;
		 getCourse();
	 }
	 
	 private void getCourse() {
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("UserID", MyApplication.myUserID);
			FinalHttps fh = new FinalHttps();
			fh.post(HttpInterface.HIF_GetPushCourse.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity)mContext) {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					// Ends the pull-refresh animation when the request fails; the list and prompt
					// keep their previous state.
					courseListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					Type listType = new TypeToken<List<DS_Course>>() {}.getType();
					// Only a non-empty parsed list gets an adapter. A reply that parses to null or
					// to an empty array takes the no-content branch.
					courseList = gson.fromJson((String)t,listType);
					if (courseList!=null &&courseList.size() > 0) {
						courseAdapter = new CourseAdapter(mContext, courseList);
						courseListView.setAdapter(courseAdapter);
						courseListView.setVisibility(View.VISIBLE);
						noContent.setVisibility(View.GONE);
					}else{
						courseListView.setVisibility(View.GONE);
						noContent.setVisibility(View.VISIBLE);
						// Tapping the prompt refetches directly, without the hasShown check in
						// show, and a new listener is attached on each empty reply. The toast says
						// roughly "no courses retrieved".
						noContent.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								getCourse();
							}
						});
						((BaseCoreActivity) mContext).showToast("未获取到课程！");
					}
				}
			});
		}
}
