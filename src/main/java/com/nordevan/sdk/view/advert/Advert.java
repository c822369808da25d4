/*
 * Builds an advert banner that rotates by itself: a ViewPager of image pages with a circle page
 * indicator. The caller passes the URL list and click callback to the constructor, may set a
 * height, and then calls getView, which inflates the layout and adds one page per URL. A Handler
 * message posted every four seconds moves the pager forward. The page-change listener tracks the
 * current page, cancels pending messages while the user drags or the pager settles, and posts a
 * new one when scrolling goes idle.
 */
package com.nordevan.sdk.view.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordevan.sdk.R;
import com.nordevan.sdk.util.ImageShow;
import com.nordevan.sdk.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 
 * 自动轮播的广告栏，可在外界调用这些方法
 * 
 */
public class Advert {
	// View
	private View adv_layout;
	/**
	 * Holds one ImageView per URL, in list order; the adapter hands out these same views instead
	 * of creating new ones.
	 */
	private ArrayList<View> views;
	private View mAdvView;

	private CirclePageIndicator indicator = null;
	private MyViewPager myViewPager = null;
	private ArrayList<String> advList = null;
	/**
	 * Goes up by one on each timer tick and is reduced modulo the list size to pick a page;
	 * onPageSelected sets it back to the page on screen.
	 */
	private int advCurrentPosition = 0;
	private Context context;
	private IAdvertClick advertClick;// 图片的点击事件
	/**
	 * Only the first fillView starts the timer, so a second getView does not queue another chain
	 * of delayed messages.
	 */
	private boolean Is_First = true;
	private final int ADV_TAG = 1;
	private final long ADV_TIME = 4000;// 广告的停滞时间
	private int mHeight;
 
	/**
	 * 构造方法，必选传入的参数，用于提供数据源以方便更新以及设置图片的外部点击事件
	 * 
	 * @param context		启动的Activity
	 * @param advList		需要显示的图片数据源
	 * @param advertClick	显示图片的点击事件
	 */
	public Advert(Context context,ArrayList<String> advList,IAdvertClick advertClick) {
		this.context = context;
		this.advList = advList;
		this.advertClick = advertClick;
	}

	/**
	 * 获取显示广告栏的额View
	 * @return	返回的View可以用于添加至需要的布局
	 */
	public View getView(){
		// Each call inflates a new layout and builds new pages, so the returned View is a fresh
		// one every time.
		initView();
		fillView();
		return mAdvView;
	}
	/**
	 * 设置显示图片栏的高度，默认包裹图片高度
	 * @param height		单位px
	 */
	public void setAdverHeight(int height){
		// fillView reads this while building layout params, so it must be called before getView; a
		// value of 0 or less means wrap content.
		this.mHeight = height;
	}
	private void initView() {
		mAdvView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adv_viewpager, null);
		adv_layout = mAdvView.findViewById(R.id.adv_layout);
		myViewPager = (MyViewPager) mAdvView.findViewById(R.id.adViewPager);
		indicator = (CirclePageIndicator) mAdvView.findViewById(R.id.indicator);
	}

	private void fillView() {
		// An empty list returns here with no pages, no adapter and no timer.
		if(this.advList.size()==0)return;
		adv_layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = null;
		if (mHeight>0) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mHeight);
		} else
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mAdvView.setLayoutParams(params);
		views = new ArrayList<View>();
		for (int i = 0; i < advList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each page uses the same params as the outer layout, so it gets the banner's height.
			imageView.setLayoutParams(params);
			imageView.setOnClickListener(advertClickListener);
			views.add(imageView);
			ImageShow.display(imageView, advList.get(i));

			// The index is copied into a final local so each page's click reports its own position
			// in advList.
			final int finalI = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					advertClick.onClick(finalI);//广告点击事件处理
				}
			});
		}
		myViewPager.setAdapter(new MyPagerAdapter());
		indicator.setViewPager(myViewPager);
		indicator.setSnap(true);
		indicator.setOnPageChangeListener(changeListener);
		myViewPager.setCurrentItem(0);
		if (myViewPager.getCurrentItem() >= 0) {
			advCurrentPosition = myViewPager.getCurrentItem();
		}
		if (Is_First) {
			goNext();
			Is_First = false;
		}
	}

	private View.OnClickListener advertClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));

			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page and its key object are the same view, because instantiateItem returns the
			// view it added.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 此接口用户广告的点击事件
	 */
	public static interface IAdvertClick {
		public abstract void onClick(int position);
	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			advCurrentPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// Idle posts the next automatic step, and dragging or settling removes pending ones,
			// so the banner does not move during a user swipe.
			case ViewPager.SCROLL_STATE_IDLE:
				goNext();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				stopToNext();
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				stopToNext();
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// A tick ends here without posting another when there is at most one image or the
			// banner is not on screen; ticks start again only when the pager next goes idle.
			if (advList == null || advList.size() <= 1 || !mAdvView.isShown()) {
				return;
			}
			advCurrentPosition++;
			if (advCurrentPosition != myViewPager.getCurrentItem()) {
				// With 3 images, when advCurrentPosition reaches 3 pos is 0, so the pager jumps
				// back to the first page without animation; other pages scroll smoothly.
				int pos = advCurrentPosition % advList.size();
				if (pos == 0) {
					myViewPager.setCurrentItem(pos, false);
				} else {
					myViewPager.setCurrentItem(pos, true);
				}
				// Pending ticks are cleared so that goNext below posts the only follow-up from
				// this tick.
				stopToNext();
			}
			goNext();
		}
	};
	private void goNext() {
		// Posts ADV_TAG after ADV_TIME (4000 ms); handleMessage then advances the pager and posts
		// again.
		handler.sendEmptyMessageDelayed(ADV_TAG, ADV_TIME);
	}
	private void stopToNext() {
		handler.removeMessages(ADV_TAG);
	}
}
