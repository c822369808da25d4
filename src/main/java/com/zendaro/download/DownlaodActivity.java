/*
 * Hosts the download centre as a three-page ViewPager (downloaded courses, exams, real exams) with
 * a sliding cursor image under three tab headers. onCreate builds the cursor, then the headers,
 * then the pages, then the broadcast receiver. Header clicks move the pager, and each page change
 * animates the cursor between the three tab slots, with currIndex tracking the current tab. A
 * local broadcast schedules a delayed refresh of the course page through the handler. On destroy
 * the activity unregisters the receiver, drops pending messages and stops the course page.
 */
package com.zendaro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.fragment.My;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DownlaodActivity extends BaseActivity 
{
	private DownLoadCourseActivity downLoadCourse;
	private DownloadingCourseActivity downloadingCourse;	
	@ViewInject(id = R.id.top_layout)
	RelativeLayout top_layout;
	private ImageView cursor;// 动画图片
	private TextView t1, t2,t3;// 页卡头标
	private ImageView t1Icon,t2Icon,t3Icon;// 页卡头标
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW = 0;// 动画图片宽度
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	LocalBroadcastManager lbm;
	private IntentFilter mIntentFilter;	
	private boolean isEdit=false;
	private BroadcastReceiver mReceiver;
	/**
	 * Runs on the main thread. Any message, whatever its what value, reloads the downloaded-course
	 * page, so the receiver's delayed message ends up as a refill of that list.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			downLoadCourse.FillContent();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_course_main);
		InitImageView();
		// InitTextView must run before InitViewPager, because the course page is started with the
		// header t1.
		InitTextView();
		InitViewPager();
		initBroadCast();
		setActivityTitle("下载中心");
		setReturnBtn();
		setRightBtn(R.drawable.title_download_course_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DownlaodActivity.this,
								DownloadingCourseActivity.class);
						startActivity(intent);
					}
				});
		// The right button's layout params are cast to RelativeLayout params and pinned to the
		// right edge. The button is then hidden, so its listener cannot be reached until the
		// button is shown again.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn
				.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightBtn.setVisibility(View.GONE);
	}	

	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);	
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();	

		// 课件
		LayoutInflater mInflater = getLayoutInflater();
		// The course page is this inflated listview layout. DownLoadCourseActivity fills it, and
		// Start hands it the first header.
		View view = mInflater.inflate(R.layout.listview, null);
		this.downLoadCourse = new DownLoadCourseActivity(view, this);
		downLoadCourse.Start(t1);
		listViews.add(view);

		// 试题
		View examView = new ExamDownloaded(this).getView(); 
		listViews.add(examView);

		// 真题
		View realExamView = new RealExamDownloaded(this).getView(); 
		listViews.add(realExamView);

		// Page order here (courses, exams, real exams) must match header indices 0, 1 and 2 and
		// the cursor slots used in onPageSelected.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in the first of three equal slots. On a 1080-pixel-wide screen with
		// bmpW 0, offset = (360 - 0) / 2 = 180.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distances are measured from the starting position. With offset 180 and bmpW 0, one = 360
		 * and two = 720, i.e. one and two slot widths.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {
			Animation anim = null;
			// Each case animates from the old slot to the new one, with fill-after so the cursor
			// stays there. When currIndex already equals the target, no animation is built.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					anim = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					anim = new TranslateAnimation(two, 0, 0, 0);
				}
				if (anim != null) {
					currIndex = arg0;
					anim.setFillAfter(true);
					anim.setDuration(300);
					cursor.startAnimation(anim);
				}
				break;
			case 1:
				if (currIndex == 0) {
					anim = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					anim = new TranslateAnimation(two, one, 0, 0);
				}
				currIndex = arg0;
				if (anim != null) {
					anim.setFillAfter(true);
					anim.setDuration(300);
					cursor.startAnimation(anim);
				}
				break;
			case 2:
				if (currIndex == 0) {
					anim = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					anim = new TranslateAnimation(one, two, 0, 0);
				}
				if (anim != null) {
					currIndex = arg0;
					anim.setFillAfter(true);
					anim.setDuration(300);
					cursor.startAnimation(anim);
				}
				break;
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index passed to setCurrentItem. The resulting page change also moves the cursor
		 * through MyOnPageChangeListener.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
	
	/**
	 * Serves the fixed list of prebuilt pages. Each page view is itself the key object, which is
	 * why isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the stored view at child index 0 of the pager and returns that same view as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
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
	 * Stops the course page before finishing the activity.
	 */
	public void Back(View view) {
		downLoadCourse.Stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and then clearing the handler's queue keeps a pending delayed refresh from
		// reaching the course page after the activity is gone.
		lbm.unregisterReceiver(mReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		downLoadCourse.Stop();
	}	

	public void DeleteAllCourse(View view)
	{
		
	}

	private void initBroadCast()
	{
		lbm=LocalBroadcastManager.getInstance(this);
		this.mIntentFilter=new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		// The receiver is kept in a field and delivered through LocalBroadcastManager, so
		// only broadcasts sent inside this process reach it.
		mReceiver=new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent intent) 
			{
				// The refresh runs 1.5 seconds after the broadcast. Each broadcast queues its own
				// message, so a burst of broadcasts causes several refills.
				handler.sendEmptyMessageDelayed(0, 1500);
			}};
		lbm.registerReceiver(mReceiver, this.mIntentFilter);
	}
}
