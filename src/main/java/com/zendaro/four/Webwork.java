package com.zendaro.four;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class Webwork extends Activity{
	private WebView webview;
	private ImageView tv_back;
	private TextView tv_tall;
	private TextView tv_content;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		String url = getIntent().getExtras().getString("url");
		// url1 holds up to the first seven characters and is only printed.
		String url1 = url.substring(0, Math.min(7, url.length())).toString();
		System.out.println(url1);
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tall = (TextView) findViewById(R.id.tv_tall);
		tv_tall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_back = (ImageView) findViewById(R.id.tv_back);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new HelloWebViewClient());
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.goBack();
			}
		});
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// The back key is consumed only while the WebView has history. Otherwise false
					// is returned and the activity handles the key itself.
					if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
						webview.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

	public class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link loads in this WebView, and returning true stops it being handed to another
			// app.
			view.loadUrl(url);

			return true;
		}
	}

}
