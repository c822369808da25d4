/*
 * Shows the signed-in user's favorite courses in a swipe-to-refresh list, with a no-data layout
 * when the server returns none. The host builds the object, which also subscribes to a reload
 * broadcast, then calls getView before show; this order matters because every fetch callback
 * writes to the views that getView looks up. Each fetch posts the user ID, parses the JSON reply
 * into courseList and binds a fresh DangxiaoCourseAdapter. The inner CourseFavoriteAdapter binds
 * rows with download, confirmed delete and open-detail actions, and reloads through the same fetch
 * after a successful server-side deletion.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendaro.core.Helper;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.download.CourseDownloader;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImageThumbnail;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

/**收藏视图*/
public class CourseViewFavarite{
	private View view;
	private ListView listView;
	/**
	 * Replaced by a new adapter on every successful fetch, so a reference held by a caller goes
	 * stale after the next reload.
	 */
	public DangxiaoCourseAdapter courseAdapter;
	/**
	 * Cast to BaseCoreActivity for each fetch and to Activity when a row opens details, so the
	 * context passed in must be such an activity.
	 */
	private Context mContext;
	private LinearLayout noLayout;
	private ImageView noImage;
	private TextView noContent;
	private boolean hasShown=false;
	private RefreshLayout refreshLayout;
	/**
	 * Label for the row currently being bound, written by CourseFavoriteAdapter.getView. It
	 * belongs to the outer view, so its value carries over from one bound row to the next.
	 */
	String CourseType;
	/**
	 * Replaced wholesale by each fetch; a list handed to setCourseList is dropped as soon as the
	 * next reply arrives.
	 */
	private List<DS_Course> courseList = new ArrayList<DS_Course>();
	private BroadcastReceiver receiver;
	public CourseViewFavarite(Context context) {
		this.mContext=context;
		// Any broadcast with this action reloads the list from the server. Only senders holding
		// the app's broadcast permission can trigger it. unregisterReceiver releases it.
		mContext.registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getFavoriteCourse(true);
			}
		}, new IntentFilter("com.nordevan.favoriteCourse"),"com.zendaro.main3guangxi.permissions.broadcast",null);
	}

	/** Unregisters the constructor's receiver; the host calls it when it is destroyed. */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(receiver);
	}
	public List<DS_Course> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<DS_Course> courseList) {
		this.courseList = courseList;
	}

	public View getView() {
		// Each call inflates a new layout and rebinds every view field, so fetch results go to
		// whichever layout was inflated most recently.
		view = LayoutInflater.from(mContext).inflate(R.layout.refresh_layout_view, null);
		refreshLayout=(RefreshLayout)view.findViewById(R.id.refresh_layout);
		listView=(ListView)view.findViewById(R.id.listview);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getFavoriteCourse(true);
			}
		});
		noLayout=(LinearLayout)view.findViewById(R.id.noData_layout);
		noImage=(ImageView)view.findViewById(R.id.noData_img);
		noContent=(TextView)view.findViewById(R.id.noData_tv);
		// The empty-state text reads roughly "no favorite courses yet".
		noContent.setText("暂无收藏课程");
		return view;
	}

	public void show(boolean isFirst){
			getFavoriteCourse(isFirst);
			hasShown = true;
	 }
	 
	 public void show(){
			getFavoriteCourse(true);
			hasShown = true;
	 }
	
	/**获取收藏的课程详情
	 * @param isFirst 是否是第一次进入 是则为true
	 * */
	private void getFavoriteCourse(boolean isFirst) {
		// The only parameter is the global user ID, so the reply covers that user's favorites
		// alone.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		FinalHttps fh = new FinalHttps();
		// isFirst is passed to MyAjaxCallBack together with the activity; the pull-to-refresh
		// listener, the broadcast and show() all pass true.
		fh.post(HttpInterface.HIF_GetFavoriteCourse.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity)mContext,isFirst) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// A reply that isn't a String or isn't valid JSON lands in the catch.
					// The views then keep their previous state and only the refresh is
					// completed.
					try {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<DS_Course>>() {}.getType();
					courseList = gson.fromJson((String)t,listType);
					// A reply that parses to a JSON array, even an empty one, gets a new adapter.
					// A reply that parses to null leaves the previous adapter in place.
					if(courseList!=null){
						courseAdapter = new DangxiaoCourseAdapter(mContext, courseList);
						listView.setAdapter(courseAdapter);
						refreshLayout.setVisibility(View.VISIBLE);
						noLayout.setVisibility(View.GONE);
					}
					
					// This block decides the final visibility. For example, "[]" yields an empty
					// list: the adapter from the block above is set, but the list is then hidden
					// and the no-data layout is shown. While the no-data layout is up,
					// swipe-to-refresh cannot be used, so only the broadcast or another show call
					// can reload.
					if (courseList != null && courseList.size() > 0) {
						refreshLayout.setVisibility(View.VISIBLE);
						noLayout.setVisibility(View.GONE);
					} else {
						refreshLayout.setVisibility(View.GONE);
						noLayout.setVisibility(View.VISIBLE);
					}
					refreshLayout.onRefreshComplete();
					}catch (Exception e) {
						refreshLayout.onRefreshComplete();
					}
				}
			});
	}
	
	/**
	 * Row adapter for favorites. It compares courseList with the courses that the local download
	 * database marks as finished, then binds per-row delete, download and detail actions.
	 */
	public class CourseFavoriteAdapter extends BaseAdapter {
		private Context context;
		private List<DS_Course> courseList;
		protected LayoutInflater listContainer;
		private ListItemView listItemView;
		private FinalBitmap fb;
		private List<DS_Course> courseSaveList;
		protected FinalDb course_db;

		@SuppressWarnings("unchecked")
		public CourseFavoriteAdapter(Context context, List<DS_Course> courseList) {
			this.context = context;
			this.courseList = courseList;
			this.listContainer = LayoutInflater.from(context);
			fb = FinalBitmap.create(context);
			// The name must match the database that the download code writes to; otherwise no
			// course will show as downloaded.
			course_db = FinalDb.create(context, "brkj_downlod_course_db");
			// Only finished downloads count. Each record then has Jsontolist called on it before
			// the merge.
			courseSaveList =  course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
			for (int i = 0; i < courseSaveList.size(); i++) {
					courseSaveList.get(i).Jsontolist();
			}
			mergeData(courseSaveList);
		}

		
		/**
		 * Uses a map as a set of downloaded course IDs. Every course in courseList is overwritten
		 * with "100" or "0". Example: saved IDs {3, 8} and listed IDs 3 and 5 give course 3 "100"
		 * and course 5 "0".
		 */
		private void mergeData(List<DS_Course> courseSaveList) {
			HashMap<Integer, Integer> hashMap = new HashMap<Integer,Integer>();
			for (DS_Course s : courseSaveList){
				hashMap.put(s.getCourseID(),s.getCourseID());
			}
			for (DS_Course s : courseList){
				if (hashMap.containsKey(s.getCourseID())){
					s.setIfFinish("100");
				} else {
					s.setIfFinish("0");
				}
			}
		}


		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are reached through courseList by position, not through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Removes the course only on the client. When the last row goes, the outer view's no-data
		 * layout is shown, while the refresh layout's visibility is left as it was.
		 */
		public void remove(int viewIndex) {
			courseList.remove(viewIndex);
			notifyDataSetChanged();
			if (getCount() == 0) {
				noLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is created on every call, and it is replaced by the stored tag when a
			// row is recycled. Because rows are recycled, every visibility below has to be set
			// explicitly, not assumed.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.course_downloaded_item, null);
				listItemView.CourseImg=(ImageView)convertView.findViewById(R.id.CourseImg);
				listItemView.download=(ImageView)convertView.findViewById(R.id.download);
				listItemView.Title=(TextView)convertView.findViewById(R.id.Title);
				listItemView.Content=(TextView)convertView.findViewById(R.id.Content);
				listItemView.Time = (TextView)convertView.findViewById(R.id.Time);
				listItemView.StudyCount = (TextView) convertView.findViewById(R.id.StudyCount);
				listItemView.course_author = (TextView) convertView.findViewById(R.id.course_author);
				listItemView.type = (TextView) convertView.findViewById(R.id.type);
				listItemView.course_time = (TextView) convertView.findViewById(R.id.course_time);
				listItemView.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
				listItemView.indicator_ratingbar = (RatingBar) convertView.findViewById(R.id.indicator_ratingbar);
				listItemView.delete = (Button)convertView.findViewById(R.id.delete);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
				if (courseList.get(position).getIsTop().equals("1")) {
					listItemView.tv_top.setVisibility(View.VISIBLE);
				}
	        // 如果是党校课程，不显示评分
	        listItemView.indicator_ratingbar.setVisibility(View.VISIBLE);
	        if (!TextUtils.isEmpty(courseList.get(position).getRefCode())) {
				if (courseList.get(position).getRefCode().equals("7")) {
					listItemView.indicator_ratingbar.setVisibility(View.GONE);
				}
	        }
	        
	        // 拦截评分条的触摸事件
	        listItemView.indicator_ratingbar.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
				// Hides the download icon when the row's finish value equals what Helper.strToInt
				// yields for "100", which is the marker that mergeData and a successful download
				// set.
				if(courseList.get(position).getIfFinish()==Helper.strToInt("100", 100)){
					listItemView.download.setVisibility(View.GONE);
				}else{
					listItemView.download.setVisibility(View.VISIBLE);
				}
			// Resets visibility first, because a recycled row may come from a course whose image
			// was hidden. A null image flag is treated like "1".
			listItemView.CourseImg.setVisibility(View.VISIBLE);
			if (courseList.get(position).getHasimg() != null) {
				if (courseList.get(position).getHasimg().equals("0")) {
					listItemView.CourseImg.setVisibility(View.GONE);
				} else if (courseList.get(position).getHasimg().equals("1")) {
						 ImgShow.display(listItemView.CourseImg, courseList.get(position).getCourseImg());
				}
			} else {
				ImgShow.display(listItemView.CourseImg, courseList.get(position).getCourseImg());
			}
			ImgShow.display(listItemView.CourseImg, courseList.get(position).getCourseImg());
			listItemView.Title.setText(courseList.get(position).getTitle());
			listItemView.Content.setText(courseList.get(position).getContent());
			listItemView.course_author.setText("作者信息：" + courseList.get(position).getTeacher());
			listItemView.Time.setVisibility(View.GONE);
			listItemView.StudyCount.setText("学习人数：" + courseList.get(position).getReadTimes());

			// Maps the numeric course type to a display label. Codes without a branch, such as 8,
			// 9 or anything above 10, keep the label from the previously bound row. For example, a
			// type-8 row bound right after a type-5 row shows the PPT label.
			if (courseList.get(position).getCourseType()==0) {
				CourseType="视频课件";
			}else if (courseList.get(position).getCourseType()==1) {
				CourseType="Url课件";
			}else if (courseList.get(position).getCourseType()==2) {
				CourseType = "图文课件";
			}else if (courseList.get(position).getCourseType()==3) {
				CourseType = "微课";
			}else if (courseList.get(position).getCourseType()==4) {
				CourseType="url课件";
			}else if (courseList.get(position).getCourseType()==5) {
				CourseType="PPT课件";
			}else if(courseList.get(position).getCourseType()==6){
				CourseType="PDF课件";
			}else if(courseList.get(position).getCourseType()==7){
				CourseType="H5课件";
			}else if (courseList.get(position).getCourseType()==10) {
				CourseType="专辑课件";
			}
			
			listItemView.type.setText("课程类型：" + CourseType);
			listItemView.course_time.setText("发布时间：" + courseList.get(position).getSubmitTime());
			// For a pinned course, the title begins with the placeholder text "top". An ImageSpan
			// draws the scaled top_img bitmap over it, followed by a space and the title.
			// setText("") first clears the plain title set earlier so that append does not add to
			// it.
			if (courseList.get(position).getIsTop().equals("1")) {
				listItemView.tv_top.setVisibility(View.VISIBLE);
				Bitmap topBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.top_img);
				topBitmap = ImageThumbnail.PicZoom(topBitmap, context.getResources().getDimensionPixelOffset(R.dimen.img_width), context.getResources().getDimensionPixelOffset(R.dimen.img_height));
		        ImageSpan imgSpan = new ImageSpan(context, topBitmap, ImageSpan.ALIGN_BASELINE);
		        String msg = "top";
		        SpannableString spanString = new SpannableString(msg);
		        spanString.setSpan(imgSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        listItemView.Title.setText("");
		        listItemView.Title.append(spanString);
		        listItemView.Title.append(" ");
		        listItemView.Title.append(courseList.get(position).getTitle());
			}else{
				 listItemView.tv_top.setVisibility(View.GONE);
				 listItemView.Title.setText(courseList.get(position).getTitle());
			}
			
			listItemView.delete.setVisibility(View.VISIBLE);
			// The course and position are stored on the button at bind time and read back from the
			// clicked view. A recycled button therefore always acts on the row it was most
			// recently bound to.
			listItemView.delete.setTag(R.id.tag_first, courseList.get(position));
			listItemView.delete.setTag(R.id.tag_second, position);
			listItemView.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View vv) {
					// Nothing happens until the dialog's confirm button is pressed. Then two
					// server deletions are sent and the row is removed locally right away, without
					// waiting for either reply.
					CommonDialog2Btn cd2b = new CommonDialog2Btn(context, "确定删除？", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							deleteCourse((DS_Course) vv.getTag(R.id.tag_first));
							deleteFavorityCourse((DS_Course) vv.getTag(R.id.tag_first));
							remove((Integer) vv.getTag(R.id.tag_second));
						}
					});
					cd2b.show();
				}
			});
			
			listItemView.download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// A result of 0 starts the broadcast and marks the course as finished; any
					// other result leaves the row unchanged. Position is captured when the row is
					// bound.
					int result = CourseDownloader.Create(context).Download(courseList.get(position));
					if (result == 0) {
						Intent intent = new Intent();
						intent.setAction("com.nordevan.startDownloadAnim");
						int[] location = new int[2];
						// The icon's window coordinates go into the broadcast so that the receiver
						// can start its animation from that point. Only holders of the app's
						// broadcast permission receive it.
						view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
						intent.putExtra("xPos", location[0]);
						intent.putExtra("yPos", location[1]);
						context.sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
						view.setVisibility(View.GONE);
						// Updates the model as well, so a later rebind of this row keeps the
						// download icon hidden.
						courseList.get(position).setIfFinish("100");
					}
				}
			});
			
			convertView.setOnClickListener(new MyClickListener(position));

				return convertView;
		}
		
		private class ListItemView {
			public ImageView CourseImg;
			public TextView Title;
			public TextView Content;
			public TextView Time;
			public TextView StudyCount;
			public TextView course_author;
			public TextView type;
			public TextView course_time;
			public TextView tv_top;
			public RatingBar indicator_ratingbar;
			public Button delete;
			public ImageView download;
		}

		/**
		 * Opens course details for the position the row was bound with.
		 */
		class MyClickListener implements View.OnClickListener {

			private int position;

			public MyClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DangxiaoCourseDetailActivity.class);
				DS_Course course = new DS_Course();
				// The course is marked as collected before it is serialized into the intent, so
				// the detail screen receives it as a favorite.
				courseList.get(position).setCollection("1");
				// Courses whose RefCode is "7" open in the detail screen's Dangxiao mode.
				intent.putExtra("isDangXiao", "7".equals(courseList.get(position).getRefCode()) ? true : false);
				intent.putExtra("course", (Serializable) courseList.get(position));
				((Activity) context).startActivityForResult(intent, 1);
			}
		}
		
		/**
		 * 删除在我的收藏中的课程
		 * */
		protected void deleteFavorityCourse(DS_Course ds_Course) {
			// Sends CourseType "2" for RefCode "7" courses and "0" for the rest.
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("CourseID", Integer.toString(ds_Course.getCourseID()));
			params.put("UserID", MyApplication.myUserID);
			if ("7".equals(ds_Course.getRefCode())) {
				params.put("CourseType", "2");
			} else {
				params.put("CourseType", "0");
			}
			FinalHttps fh = new FinalHttps();
			fh.post(HttpInterface.HIF_DeleteFavoriteCourse.address, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					HttpInterface.HIF_DeleteFavoriteCourse.result r = JsonUtil.fromJson((String)t, HttpInterface.HIF_DeleteFavoriteCourse.result.class);
					// Only a reply with result 1 triggers a full reload through
					// getFavoriteCourse(true). That reload replaces the outer list's adapter with
					// a new DangxiaoCourseAdapter. Without a matching reply, only the local
					// removal takes effect.
					if (r != null) {
						if (r.result == 1) {
							getFavoriteCourse(true);
						}
					}
				}
			});
		}
		
		/**
		 * 删除收藏的课程，不带课程类型
		 * */
		protected void deleteCourse(DS_Course ds_Course) {
			// Same endpoint as deleteFavorityCourse, but without a CourseType parameter. Its reply
			// is parsed but never triggers a reload.
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("CourseID", Integer.toString(ds_Course.getCourseID()));
			params.put("UserID", MyApplication.myUserID);
			FinalHttps fh = new FinalHttps();
			fh.post(HttpInterface.HIF_DeleteFavoriteCourse.address, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					HttpInterface.HIF_DeleteFavoriteCourse.result r = JsonUtil.fromJson((String)t, HttpInterface.HIF_DeleteFavoriteCourse.result.class);
				}
			});
		}
	}
	
}
