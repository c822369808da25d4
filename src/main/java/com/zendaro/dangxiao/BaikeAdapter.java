/*
 * Shows each MSG_NewList item as a row with a title, a WebView that loads the item's URL, and a
 * toggle label that expands or collapses the web view. getView reuses row views through a
 * ViewHolder kept in the row's tag, and it loads a page only when the item is still marked first
 * or the reused WebView last showed another item. When a page finishes loading, the client writes
 * the view height and the scaled content height back into the item and clears isFirst. Those
 * stored heights then set the WebView's height on every later bind, and tapping the label flips
 * isShowMore and redraws the list.
 */
package com.zendaro.dangxiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.model.MSG_NewList;
import com.zendaro.main3guangxi.R;

import java.util.List;

public class BaikeAdapter extends BaseAdapter {
	private List<MSG_NewList> newList;
	private Context context;


	public BaikeAdapter(Context context, List<MSG_NewList> newList) {
		this.context = context;
		this.newList = newList;
	}

	@Override
	public int getCount() {
		// The row count follows the list given to the constructor, which is kept by reference
		// rather than copied.
		return newList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so item data is read
		// only from newList inside getView.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
      	// A new row is inflated only when there is no view to recycle; otherwise the holder saved
      	// in the recycled view's tag gives its child views without another lookup.
      	if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dangxiao_baike_item, parent,false);
			holder.tv_more=(TextView)convertView.findViewById(R.id.tv_more);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			holder.webview=(WebView)convertView.findViewById(R.id.webview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
      	final MSG_NewList msg=newList.get(position);
      	holder.tv_title.setText(msg.getTitle());
        //是否支持JS
      	holder.webview.getSettings().setJavaScriptEnabled(true);
      	//覆写shouldOverrideUrlLoading实现内部显示网页
      	final boolean needLoad=msg.isFirst||holder.webview.getTag()!=msg;
      	if(needLoad){
      		// The client is set only when this view is about to load the item's page. Otherwise
      		// the view keeps the client it already had for this item.
      		holder.webview.setWebViewClient(new WebViewClient() {
  			    // 覆写shouldOverrideUrlLoading实现内部显示网页
  			    @Override
  			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
  			    	view.loadUrl(url);
  			        return true;
  			    }
  			    
  			    @Override
  			    public void onPageFinished(WebView view, String url) {
  			        super.onPageFinished(view, url);
  			      // Runs script that passes the page body's offsetHeight to
  			      // local_obj.getContentHeight, which only prints it; the heights used for layout
  			      // come from the two lines below.
  			      view.loadUrl("javascript:window.local_obj.getContentHeight('<head>'+document.body.offsetHeight+'</head>');");
  			        	msg.defaultHeight=view.getHeight();
  			    		// The content height is scaled to screen pixels, for example a content
  			    		// height of 500 at a scale of 1.5 gives 750.
  			    		msg.contentHeight=(int) (view.getContentHeight()*view.getScale());
  			    		//页面已加载，之后不再重新加载
  			        	msg.isFirst=false;
  			    }
  			});
      	}
      	 holder.webview.setWebChromeClient(new WebChromeClient());;
      	holder.webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      	holder.webview.getSettings().setDomStorageEnabled(true);
      	//如果首次加载则加载页面
      	if(needLoad){
      		// The URL is loaded on the first bind of an item, or when this view last showed another item.
      		holder.webview.setTag(msg);
      		holder.webview.loadUrl(msg.getUrl());
      		
      	}
      	holder.webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
      	if(msg.isShowMore){
      		
      		holder.tv_more.setText("收起");
      		// Expanded height is the larger of the two stored heights: with default 400 and
      		// content 750 it is 750, and with content 300 it stays 400.
      		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,msg.contentHeight<msg.defaultHeight?msg.defaultHeight: msg.contentHeight);
      		holder.webview.setLayoutParams(params);
      		
      	}else{
      		
      		holder.tv_more.setText("展开");
      		// A defaultHeight of 0 means the page has not finished loading yet, so the layout
      		// params are left alone and the view keeps its current height.
      		if(msg.defaultHeight==0){
      		}else{
      			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,msg.defaultHeight);
          		holder.webview.setLayoutParams(params);
      		}
      	
      	}
        // The listener is created again on each bind so that it captures the item now shown, which
        // keeps a recycled row from toggling the item it showed before.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(msg.isShowMore){
					
					msg.isShowMore=false;
				}else{
					msg.isShowMore=true;
				}
				System.out.println(msg.toString()+",position="+position);
				// Rebinding the visible rows applies the new label and height chosen from
				// isShowMore.
				BaikeAdapter.this.notifyDataSetChanged();
			}
		});
        System.out.println(msg.toString()+",position="+position);
		return convertView;
	}
    /** 
     * 页面加载完成后由JS调用，打印页面传回的内容高度
     */   
	 class InJavaScriptLocalObj {  
        @JavascriptInterface
        public void getContentHeight(String height) {  
            System.out.println("InJavaScriptLocalObj.getContentHeight="+height);
        }  
    }  
	/**
	 * Holds the three child views of a row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_title;
        WebView webview;
        TextView tv_more;
    }
	
}
