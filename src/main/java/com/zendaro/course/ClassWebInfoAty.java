/*
 * Shows a web page in a WebView under a title bar with a back button, and makes images in the page
 * open in a separate viewer. onCreate reads the "url" and "title" extras, checks for a network
 * type, then enables JavaScript, loads the page, registers a bridge object under the name
 * "imagelistner" and installs a custom WebViewClient. When a page finishes loading, the client
 * injects a script that gives every img element an onclick calling the bridge's openImage with the
 * image source, which starts ShowWebImageActivity. Links whose extension is a supported file type
 * go to a downloader instead of loading in place.
 */
package com.zendaro.course;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.four.ShowWebImageActivity;
import com.zendaro.four.model.NewInfo;
import com.zendaro.four.model.Tools;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.util.FileCache;

public class ClassWebInfoAty extends BaseActionBarActivity {
	private WebView webview;
	private String url;
	private TextView title;
	private ImageView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		url = getIntent().getStringExtra("url");
		title = (TextView) findViewById(R.id.title);
		if (getIntent().getStringExtra("title") != null) {
			title.setText(getIntent().getStringExtra("title"));
		} else {
			title.setText("");
		}
		back = (ImageView) findViewById(R.id.btn_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ClassWebInfoAty.this.finish();
			}
		});
		// When no network type name is found, only a toast is shown; webview stays null, so no
		// page is loaded and no client is installed.
		if (Tools.getNetworkTypeName(this) == null) {
			Toast.makeText(this, "无法连接到服务器，请检查网络连接后，重新连接", Toast.LENGTH_SHORT)
					.show();
		} else {
			webview = (WebView) findViewById(R.id.webView);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(url);
			Log.v("", "url--->" + url);
			// The name must match window.imagelistner in the script from addImageClickListener, or
			// image clicks reach an undefined object.
			webview.addJavascriptInterface(new JavascriptInterface(this),
					"imagelistner");
			webview.setWebViewClient(new HelloWebViewClient());
		}
	}

	/**
	 * Runs a javascript: URL against the current page; it is called from onPageFinished because
	 * the img elements exist only once the document has loaded, so images added later get no
	 * handler.
	 */
	private void addImageClickListener() {
		// 遍历所有的图片，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()" + "      {"
				+ "          window.imagelistner.openImage(this.src);"
				+ "      }  " + "}" + "})()");
	}

	private boolean isSameHost(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		String hostA = Uri.parse(a).getHost();
		return hostA != null && hostA.equalsIgnoreCase(Uri.parse(b).getHost());
	}

	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Only methods with this annotation are callable from page JavaScript on newer Android
		 * versions; the img src is passed on as the "image" extra.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println("========img=====" + img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}

	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			System.out.println("url:" + url);
			String tempurl=url;
			String type = FileCache.getExtensionWithPoint(url);
			// The link's extension chooses the path: supported file types are downloaded and
			// opened by another app, everything else loads in this WebView.
			if (type != null && PublicUtils.isSupportFileType(type)) {// 文件链接+token
				try {
					// The refresh token is appended only when the link is on the same host as the
					// page this activity opened; e.g. a same-host link ending ".pdf" becomes
					// "...pdf?token=" followed by the token.
					if (isSameHost(url, ClassWebInfoAty.this.url)) {
						url = url + "?token=" + MyApplication.refreshtoken;
					}
					System.out.println("url:" + tempurl);
					PublicUtils.downloadFileAndOpenBySys(
							ClassWebInfoAty.this, url);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(
							ClassWebInfoAty.this,
							"没有打开此类文件的应用",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				view.loadUrl(url);
			}
			System.out.println("url:" + tempurl);
			// Returning true marks the navigation as handled here, so the WebView does not also
			// run its default load.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Cancelling makes any page with a certificate error fail to load instead of
			// continuing.
			handler.cancel();// 在这里使用系统默认的方法
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 为图片添加click事件
			super.onPageFinished(view, url);
			addImageClickListener();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}
	}

	class Decode_Json_NewInfo {
		NewInfo data;
	}

}
