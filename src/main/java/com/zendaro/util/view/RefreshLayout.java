/*
 * Swipe-to-refresh container that adds a load-more footer to a ListView. The constructor takes the
 * spinner color from the RefreshLayout styleable. setonGetMoreListener binds the list and inflates
 * the footer, whose button calls onGetMore; that shows the spinner, calls the listener, and blocks
 * repeat taps until onGetMoreComplete resets the footer. Ending a refresh through
 * setRefreshing(false) also resets the footer. Interception is skipped once a gesture has moved
 * farther sideways than vertically.
 */
package com.zendaro.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zendaro.main3guangxi.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefreshLayout extends SwipeRefreshLayout{
	private float xDistance, yDistance, xLast, yLast;
	private LayoutInflater inflater;
	private View footerView;
	private ListView listView;
	private ProgressBar refresh_progress;
	private Button more_content;
	private OnGetMoreListener getMoreListener;
	private boolean isGetMoreing = false; 
	private Context context; 
	public RefreshLayout(Context context) {
		this(context,null);
	}

	@SuppressLint("InflateParams")
	public RefreshLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        TypedArray arg = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayout);
		// ARGB value with alpha 0x80, about half opacity, used when the layout attribute is
		// absent.
		int colorDefault = 0x800E6E6C; 
		// Index 0 is the first attribute in the RefreshLayout styleable.
		int color = arg.getColor(0, colorDefault); 
		setColorSchemeColors(color); 
		arg.recycle();
	}
	
    @Override 
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
    { 
        super.onLayout(changed, left, top, right, bottom);
    }

	/**
	 * 刷新关闭
	 * 
	 */
	public void onRefreshComplete() {
		setRefreshing(false);
	}
	
	
	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		// A finished pull-refresh also resets the load-more footer. This happens only once a
		// listener is bound, because the footer views exist only after initListView.
		if(!refreshing&&getMoreListener!=null){
			onGetMoreComplete();
		}
	}
	
	
    //横向滑动距离大于纵向时不拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Distances are reset for each gesture, so the horizontal and vertical totals
                // cover only the current drag.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are added up, so back-and-forth motion still counts. Moves of +10
                // and then -10 px in x give xDistance 20.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Horizontal drags go to the children. A tie still goes to the swipe-refresh
                // logic.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }    

	/**
	 * Calls the two-argument setRefreshing by reflection to pass the notify flag.
	 * getDeclaredMethod looks the method up on SwipeRefreshLayout itself, so subclasses work too,
	 * and any failure is only logged.
	 */
	public static void setRefreshing(SwipeRefreshLayout swipeRefreshLayout,
			boolean refresh, boolean notify) {
		Class swipeRefreshLayoutClass = SwipeRefreshLayout.class;
		if (swipeRefreshLayoutClass != null) {
			Method setRefreshing;
			try {
				setRefreshing = swipeRefreshLayoutClass.getDeclaredMethod(
						"setRefreshing", boolean.class, boolean.class);
				setRefreshing.setAccessible(true);
				setRefreshing.invoke(swipeRefreshLayout, refresh, notify);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	

        public void initListView(ListView listView){
			this.listView = listView;
			if(this.listView == null){
				throw new NullPointerException("RefreshLayout中的ListView为空");
			}
			// The footer is inflated with no parent and is not yet added to the list.
			// unHideFooterView or the first onGetMore adds it.
			inflater = LayoutInflater.from(context);
	    	footerView = inflater.inflate(R.layout.pulllistview_footer, null);
	    	this.more_content = (Button) footerView.findViewById(R.id.more_content);
	    	this.refresh_progress = (ProgressBar) footerView.findViewById(R.id.refresh_progress);
	    	this.more_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onGetMore();
				}
			});
        }
        /** 
         * 移除FooterView
         */
        public void removeFooterView(){
    		if(footerView!=null){
    			if(listView == null){
    				throw new NullPointerException("RefreshLayout中的ListView为空");
    			}
    			this.listView.removeFooterView(footerView);
    		}
    	}
        
        /** 
         * 隐藏FooterView
         */
		public void hideFooterView() {
			if (listView == null) {
				throw new NullPointerException("RefreshLayout中的ListView为空");
			}
			// This checks the list's total footer count, so it assumes this footer is the only
			// one.
			if (this.listView.getFooterViewsCount() != 0) {
				this.listView.removeFooterView(footerView);
			}

		}

		/** 
         * 取消隐藏FooterView
         */
		public void unHideFooterView(){
			if(listView == null){
				throw new NullPointerException("RefreshLayout中的ListView为空");
			}
			if(this.listView.getFooterViewsCount()==0){
				this.listView.addFooterView(footerView);
			}
		}

		/** 
         * 设置监听器
         */
		public void setonGetMoreListener(ListView listView,OnGetMoreListener listener){
			// Must run before the footer methods, since they use the views created here.
			initListView(listView);
			this.getMoreListener = listener;
		}
		
        /** 
         * 刷新加载更多完毕
         */
		public void onGetMoreComplete() {
			if(this.getMoreListener == null){
				return;
			}
			// Restores the idle footer and clears the flag so that the next tap can load again.
			this.refresh_progress.setVisibility(GONE); 
			this.more_content.setText("加载更多"); 
			this.isGetMoreing = false;
		}
		private void onGetMore() {
			
			// Taps while a load is in progress are ignored.
			if(this.isGetMoreing == true){
				return;
			}
			if(getMoreListener != null){
				this.refresh_progress.setVisibility(VISIBLE); 
				this.more_content.setText("正在加载..."); 
				this.getMoreListener.onGetMore();
				this.isGetMoreing = true;
			}
			if(this.listView == null){
				throw new NullPointerException("RefreshLayout中的ListView为空");
			}
			// Makes sure the footer, with its spinner, is visible during the load.
			if(this.listView.getFooterViewsCount()==0){
				this.listView.addFooterView(footerView);
			}
		}
	/** 
     * 加载更多接口
     */
    public interface OnGetMoreListener {
        public void onGetMore(); 
    }
    
  
}
