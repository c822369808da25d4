/*
 * Base screen for pages shown in a WebView under an action bar. Subclasses supply initView for
 * title buttons and initLoadPage for the first page. onCreate sets up the WebView before calling
 * these two hooks, because both rely on loadWeb, which uses it. currentUrl tracks the page on
 * screen and is updated by loadWeb and by the page start and finish callbacks. The back arrow
 * reads it to choose between going back in history and closing.
 */
package com.zendaro.personalCenter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Progrssdialog_Netweeking;
import com.zendaro.util.view.BaseActionBarActivity;

public abstract class WebViewActionBarActivity extends BaseActionBarActivity {
	private WebView web_view;
	private boolean bDirectFinish = false;
	private String currentUrl = "";  // 当前页

	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_actionbar);
		
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
        	  // contains is used because loaded addresses carry an appended query: address X
        	  // becomes X?UserID=42 and still contains X. On any of these six top-level pages the
        	  // arrow closes the screen, even when there is history to go back to.
        	  if (currentUrl.contains(HttpInterface.HIF_StudyDocWebAddress_course.address) ||
        			  currentUrl.contains(HttpInterface.HIF_StudyDocWebAddress_topic.address) ||
        			  currentUrl.contains(HttpInterface.HIF_StudyDocWebAddress_exam.address) ||
        			  currentUrl.contains(HttpInterface.HIF_ExpShareWebAddress_expLib.address) ||
        			  currentUrl.contains(HttpInterface.HIF_ExpShareWebAddress_expType.address) || 
        			  currentUrl.contains(HttpInterface.HIF_ExpShareWebAddress_myExp.address)) {
        		  bDirectFinish = true;
        		  
        	  } else {
        		  bDirectFinish = false;
        	  }
        	  
        	  if (web_view.canGoBack() && !bDirectFinish) {
        		  web_view.goBack();
        	  } else {
        		  finish();
        	  }
          }
      });
		
		web_view = (WebView)findViewById(R.id.webView);
		initWebView();
		
		initView();
		
		initLoadPage();
	}
	
	private void initWebView(){
		WebSettings webSettings = web_view.getSettings();  
        webSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件
        webSettings.setJavaScriptEnabled(true);  // 启用javascript
        webSettings.setUseWideViewPort(true);// 设置浏览器打开时，文档是按照正常网页比例缩放    
        webSettings.setSupportZoom(true);// 设置是否缩放    
        webSettings.setLoadWithOverviewMode(true);  
        webSettings.setDefaultTextEncodingName("utf-8"); 
        web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				currentUrl = url;
				Progrssdialog_Netweeking.hideCustomProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentUrl = url;
				Progrssdialog_Netweeking.showCustomProgrssDialog("",
						WebViewActionBarActivity.this);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.equals("")) {
					web_view.loadUrl(url);
					return true;
				}
				return false;
			}
		});
	}
	
	protected void loadWeb(String url) {
		// Null or empty addresses are ignored. Otherwise the user ID is appended as a query, so
		// address A for user 42 loads A?UserID=42, and currentUrl is set to that same string.
		if (url != null && !url.equals("")) {
			web_view.loadUrl(url + "?UserID=" + MyApplication.myUserID);
			currentUrl = url + "?UserID=" + MyApplication.myUserID;
			System.out.println("load_url:" + url + "?UserID=" + MyApplication.myUserID);
		} 
	}
	
	protected abstract void initLoadPage();
	
	protected abstract void initView();
}
