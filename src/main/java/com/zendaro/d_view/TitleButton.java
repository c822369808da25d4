/*
 * Builds a tab strip: a vertical layout holding a horizontally scrolling row of title tabs above a
 * ViewPager that it creates itself. The setters only store titles, adapter, colours, text size and
 * the divider flag; init() reads them once to build one tab per title and attach the pager, so
 * they must be called before it. A tab click passes its index, held in the view tag, to the pager.
 * The default page listener then calls setOnFocus, which recolours the tabs and scrolls the row;
 * setOnFocus needs the tab list and scroll view that init creates.
 */
package com.zendaro.d_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;

public class TitleButton extends LinearLayout {

	private ArrayList<String> mtitles;
	private LayoutInflater inflater;
	private ArrayList<Item> textViews; 
	private PagerAdapter viewPagerAdapter;
	public ViewPager viewPager;
	HorizontalScrollView scrollView;
	/**
	 * Stays 0 unless setFocusColor or setFocusColorResourse is called; init and setOnFocus paint
	 * the selected tab with it.
	 */
	private int focusColor = 0;
	private int focusColorResourse = 0;
	private int textColor = 0;
	private MyOnClickListener mOnClickListener;
	private MyOnPageChangeListener pageChangeListener;
	private int titleColor = Color.BLACK;
	private int titleColor_Resource = 0;
	private int textSize = 0;
	boolean split = true;
	Item item;
	int widthPixels;
	/**
	 * Screen density, used to turn dp into pixels for the text size and the divider width.
	 */
	final float scale = getResources().getDisplayMetrics().density;
	public TitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		viewPager = new ViewPager(getContext());
		mtitles = new ArrayList<String>();
		setOrientation(LinearLayout.VERTICAL);
		mOnClickListener = new MyOnClickListener();
		pageChangeListener = new MyOnPageChangeListener();

	}

	public TitleButton(Context context) {
		this(context, null);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	
	/**
	 * 设置焦点颜色
	 */
	public void setFocusColor(int focusColor){
		this.focusColor = focusColor;
	}
	/**
	 * 设置焦点颜色资源
	 */
	public void setFocusColorResourse(int focusColorResourse){
		this.focusColorResourse = focusColorResourse;
		// The colour is resolved here, once, so setOnFocus never reads the resource again.
		this.focusColor = getResources().getColor(focusColorResourse);
	}
	/**
	 * 设置标题名字
	 */
	public void setTitles(String[] titles){
		// Appends to any titles already stored rather than replacing them; null leaves the list
		// unchanged.
		if(titles == null)
			return;
		for(String str:titles){
			mtitles.add(str);
		}
	}
	/**
	 * 设置标题名字
	 */
	public void setTitles(ArrayList<String> mtitles){
		// Keeps the caller's list itself, so a later change to it before init changes the tabs
		// built.
		this.mtitles = mtitles;
	}
	/**
	 * 设置标题字体大小
	 */
	public void setTextSize(int dp){
		// Rounds dp to pixels: at density 2.0, 14 dp gives 28.5, stored as 28.
		textSize = (int) (dp * scale + 0.5f);
	}
	
	
	/**
	 * Only takes effect if called before init, which registers whichever listener is set at that
	 * moment.
	 */
	public void setPageChangeListener(MyOnPageChangeListener pageChangeListener){
		this.pageChangeListener = pageChangeListener;
	}
	
	
	
	/**
	 * 初始化
	 */
	public void init(){
		// Without titles or an adapter, init returns before creating anything; setOnFocus must not
		// be called after such a return.
		if(mtitles == null || mtitles.size() ==0 || viewPagerAdapter == null){
			Log.v("TitleButton", "mtitles or viewPagerAdapter is null");
			return;
		}
			
		textViews = new ArrayList<TitleButton.Item>();
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
		.getMetrics(metric);	
		widthPixels = metric.widthPixels;  // 屏幕宽度（像素）	
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollView = new HorizontalScrollView(getContext()); // 设置标题栏
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setLayoutParams(scrollParams);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// With more than four titles each tab is a quarter of the screen wide and the row scrolls;
		// otherwise the width is split evenly. On a 1080 px screen, 3 titles give 360 px each and
		// 6 titles give 270 px each.
		LayoutParams weight = new LayoutParams(mtitles.size()>4?widthPixels/4:widthPixels/mtitles.size(), LayoutParams.WRAP_CONTENT);
		weight.gravity = Gravity.CENTER;  
		scrollView.addView(layout);
		int i = 0;
		for(String str:mtitles){
			item = new Item();
			RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.title_button, null);
			view.setLayoutParams(weight);
			// The tab's index, read back by MyOnClickListener as the pager position.
			view.setTag(i++);
			view.setOnClickListener(mOnClickListener);
			item.tv = (TextView) view.findViewById(R.id.tv1);
			item.tv.setText(str);
			if(textSize != 0)
				item.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); 
			item.tv.setTextColor(getResources().getColor(R.color.black));
			// Measures the text with no size limit to get its natural height, which becomes the
			// divider height.
			final int width = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED); 
			final int height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);   
			item.tv.measure(width, height);   
			item.tv.getMeasuredWidth();   
			final int height2 = item.tv.getMeasuredHeight(); 
			item.bottom = view.findViewById(com.nordevan.sdk.R.id.bottom);  
			item.left = view.findViewById(R.id.left);
			// The pre-draw listener removes itself at once, so it sets the divider height only
			// before the first draw.
			if(split){
				 final View view2 =  item.left;
				ViewTreeObserver vto = view2.getViewTreeObserver(); 
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
					public boolean onPreDraw() {
						view2.getViewTreeObserver().removeOnPreDrawListener(this);
						LayoutParams layoutParams = (LayoutParams) view2.getLayoutParams();
						layoutParams.height = height2; 
						return true; 
						} 
					}); 
				 }else{
					 item.left.setVisibility(View.GONE);
				 }
			
			// The divider is 2 dp wide, rounded: at density 3, 6.5 becomes 6 px.
			LayoutParams params2 = new LayoutParams(
					(int) (2 * scale + 0.5f),height2);
			item.left.setLayoutParams(params2);
			textViews.add(item);
			layout.addView(view);
		}
		// titleColor starts as black, so the resource branch is reached only after
		// setTitleBackgroundColor(0).
		if(titleColor != 0){
			layout.setBackgroundColor(titleColor);
		}else if(titleColor_Resource != 0){
			layout.setBackgroundResource(titleColor_Resource);
		}
		// The tab row is added first, so the vertical layout places the pager below it.
		addView(scrollView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(viewPagerAdapter);
		addView(viewPager);
		// The first tab starts out focused, with its divider hidden.
		textViews.get(0).tv.setTextColor(focusColor);
		textViews.get(0).left.setVisibility(View.GONE);
		textViews.get(0).bottom.setBackgroundColor(focusColor);
	}
	
	
	public class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			viewPager.setCurrentItem(position);
		}
	}
	/**
	 * Index selected before the current one; it sets the direction of the next scroll.
	 */
	public int lastPosition = 0;
	
	class Item{
		public View bottom;
		public  View left;
		public TextView tv;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			setOnFocus(position);//与titile文字一起滑动
		}
	}
	
	public void setOnFocus(int position){
		System.out.println("-----position:"+position+"-----lastPosition:"+lastPosition+"  textViews.size():"+textViews.size());
		// Scrolls a quarter screen left when the new index is lower, otherwise right, even when it
		// equals the last one. On a 1080 px screen that is 270 px.
		scrollView.smoothScrollBy(lastPosition>position?-(widthPixels/4):(widthPixels/4), 0); // 平滑滚动  
		lastPosition = position;
		// An out-of-range index still scrolls and updates lastPosition, but no tab is recoloured.
		if(position >= textViews.size() || position <0)
			return;
		// Resets every tab to the unfocused look before highlighting the selected one.
		for(Item item1:textViews){
			item1.tv.setTextColor(getResources().getColor(R.color.black));
			item1.bottom.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}
		textViews.get(position).bottom.setVisibility(View.VISIBLE);
		textViews.get(position).tv.setTextColor(focusColor);
		textViews.get(position).bottom.setBackgroundColor(focusColor);
		
		
	}
	/**
	 * 取消分割线
	 */
	public void disableSplit(){
		// Read only by init, so it must be called before init.
		split = false;
	}
	/**
	 * 设置标题背景颜色
	 */
	public void setTitleBackgroundColor(int color){
		titleColor = color;
	}
	/**
	 * 设置标题背景资源
	 */
	public void setTitleBackgroundColorResource(int colorResource){
		// Only used when the colour set by setTitleBackgroundColor is 0.
		titleColor_Resource = colorResource;
	}
	
	/**
	 * 设置VIewpagerAdapter
	 */
	public void setViewPagerAdapter(PagerAdapter viewPagerAdapter){
		// Attached to the pager only in init.
		this.viewPagerAdapter = viewPagerAdapter;
	}

}
