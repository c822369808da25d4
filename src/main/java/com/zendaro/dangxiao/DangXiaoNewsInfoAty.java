/*
 * Shows one news item in a WebView and lets the user favorite or unfavorite it. onCreate reads a
 * serialized MSG_NewList from the launching intent, reports the view to the server, and loads the
 * item URL with the user ID appended. After each page load, HelloWebViewClient injects script that
 * sends image clicks through the "imagelistner" bridge to ShowWebImageActivity. typeMode is
 * computed at the end of onCreate and is sent by both favorite requests. Each successful request
 * swaps the icon and click listener; msg_newlist itself is not updated.
 */
package com.zendaro.dangxiao;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.four.ShowWebImageActivity;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewInfo;
import com.zendaro.four.model.Tools;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.util.FileCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.http.AjaxCallBack;

// 新闻详情页
@SuppressLint("JavascriptInterface")
public class DangXiaoNewsInfoAty extends BaseActionBarActivity {

	private TextView title;
	private ImageView collection;
	private ImageView back;
	/**
	 * Item passed in by the caller; its collection flag ("1" or "0") picks the first icon and what
	 * the first click does.
	 */
	private MSG_NewList msg_newlist;

	private WebView webview;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dangxiao_newsinfo);
		// Both the extras bundle and the "MSG_NewList" key must be present, since everything below
		// reads msg_newlist.
		msg_newlist = (MSG_NewList) getIntent().getExtras().getSerializable(
				"MSG_NewList");
		// Needs only the news id and the account, so it can run before any view is looked up.
		addGameElectricity();

		title = (TextView) findViewById(R.id.title);
		title.setText("");

		collection = (ImageView) findViewById(R.id.collection);
		collection.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置收藏，取消收藏点击事件
		if (msg_newlist.getCollection().equals("1")) {// 已收藏
			collection.setImageResource(R.drawable.dangxiao_collection_true);
		} else if (msg_newlist.getCollection().equals("0")) {// 未收藏
			collection.setImageResource(R.drawable.dangxiao_collection_false);
		}
		collection.setOnClickListener(new View.OnClickListener() { // 收藏或者取消收藏

					@Override
					public void onClick(View v) {
						if (msg_newlist.getCollection().equals("1")) {// 已收藏

							cancelFavorCourse();
						} else if (msg_newlist.getCollection().equals("0")) {// 未收藏
							favorCourse();
						}
					}
				});

		// Without a network type, webview is never assigned and no client or bridge is attached,
		// so the page-finished injection never runs.
		if (Tools.getNetworkTypeName(DangXiaoNewsInfoAty.this) == null) {
			Toast.makeText(DangXiaoNewsInfoAty.this, "无法连接到服务器，请检查网络连接后，重新连接", Toast.LENGTH_SHORT)
					.show();// 没网络提示
		} else {
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			// Appends with "&", so url is expected to already carry a query; for example "…?id=7"
			// becomes "…?id=7&userID=u1".
			webview.loadUrl(msg_newlist.url + "&userID="
					+ MyApplication.myUserID);
			System.out.println("打印："+msg_newlist.url + "&userID="
							+ MyApplication.myUserID);
			Log.v("", "url--->" + msg_newlist.url);

			// 注册一个JS调用Android的接口
			webview.addJavascriptInterface(new JavascriptInterface(this),
					"imagelistner");

			webview.setWebViewClient(new HelloWebViewClient());
		}

		initType();
	}

	// js通信接口
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * This annotation makes openImage callable from page script; it receives an image's src
		 * and passes it unchanged as the "image" extra.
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

	// js注入
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }"
				+ "  }" + "})()");
	}

	/**
	 * Sent as "typeMode" when favoriting and as "CourseType" when cancelling.
	 */
	private String typeMode;

	private void initType() {
		switch (DangXiaoMainActivity2.MODE_NEWS) {
		case "1":
			typeMode = "4";
			break;
		case "2":
		case "3":
			typeMode = "1";
			break;
		case "4":
			typeMode = "3";
			break;

		default:
			break;
		}
		// The final value depends only on the item: non-empty content gives "3", otherwise an
		// empty picurl gives "4", otherwise "1". For example, content "" with picurl "a.jpg" gives
		// "1".
		if (!TextUtils.isEmpty(msg_newlist.content))// 纯文字
			typeMode = "3";
		else if (TextUtils.isEmpty(msg_newlist.picurl)) {// 什么都没
			typeMode = "4";
		} else
			typeMode = "1";
	}

	/**
	 * Handles link clicks, certificate errors, and script injection for every page shown in this
	 * WebView.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links whose extension (with its dot, e.g. ".pdf") is a supported file type are
			// downloaded and opened by a system app. Other links load in the same WebView.
			// Returning true stops the WebView's own navigation, which is why the else branch
			// loads the URL itself.
			String extension = FileCache.getExtensionWithPoint(url);
			if (extension != null && PublicUtils.isSupportFileType(extension)) {
				try {
					PublicUtils.downloadFileAndOpenBySys(
							DangXiaoNewsInfoAty.this, url);
				} catch (ActivityNotFoundException e) {
					// no activity found exception
					e.printStackTrace();
					// Shown when the download step finds no installed app for the file type.
					Toast.makeText(DangXiaoNewsInfoAty.this, "没有打开此类文件的应用", Toast.LENGTH_SHORT)
							.show();
				}
			} else
				view.loadUrl(url);

			System.out.println("url:" + url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();// 证书校验失败时取消加载
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, because a newly loaded document has lost the onclick
			// handlers added to the previous one.
			addImageClickListener();// 注入js函数监听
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

	/**
	 * 收藏
	 * */
	protected void favorCourse() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("UserID", MyApplication.myUserID);
		// The numeric news id is sent as a string in the CourseID parameter.
		ajaxParams.put("CourseID", msg_newlist.getNewsid() + "");
		ajaxParams.put("typeMode", typeMode);
		new FinalHttps().post(HttpInterface.HIF_FavoriteCourse.address,
				ajaxParams, new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {

						super.onSuccess(t);
						// The callback result is cast to String and parsed. A null parse result
						// shows nothing and leaves the icon unchanged.
						HttpInterface.HIF_FavoriteCourse.result courseResult = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_FavoriteCourse.result.class);
						if (courseResult != null) {
							// Only result 1 swaps the icon and replaces the listener so the next
							// click cancels. Any other result only reports that the item is
							// already a favorite.
							if (courseResult.result == 1) {
								showToast("收藏成功！");
								collection
										.setImageResource(R.drawable.dangxiao_collection_true);
								collection
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												cancelFavorCourse();
											}
										});
							} else {
								showToast("已收藏过此资讯！");
							}
						}
					}
				});

	}

	protected void cancelFavorCourse() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams
				.put("CourseID", Integer.toString(msg_newlist.getNewsid()));
		ajaxParams.put("UserID", MyApplication.myUserID);
		ajaxParams.put("CourseType", typeMode);
		// Uses a plain AjaxCallBack, unlike favorCourse's MyAjaxCallBack.
		new FinalHttps().post(HttpInterface.HIF_DeleteFavoriteCourse.address,
				ajaxParams, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_DeleteFavoriteCourse.result courseResult = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_DeleteFavoriteCourse.result.class);
						if (courseResult != null) {
							// Only result 1 changes the icon and listener back so the next click
							// favorites again; other results are silent.
							if (courseResult.result == 1) {
								collection
										.setImageResource(R.drawable.dangxiao_collection_false);
								collection
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												favorCourse();// 收藏
											}
										});
								showToast("取消收藏成功");
							}
						}
					}
				});

	}

	/**
	 * Gson target for the news-info response; only the "data" object is read.
	 */
	class Decode_Json_NewInfo {
		NewInfo data;
	}

	/**
	 * Posts newsId and loads the returned NewsUrl2 into the same WebView with a fresh
	 * HelloWebViewClient.
	 */
	private void setNewnum() {
		final NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		final FinalHttps finalHttps = new FinalHttps();
		ajaxParams.put("newsId", msg_newlist.getNewsid() + "");
		finalHttps.post(HttpInterface.MSG_NewsInfo.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type type = new TypeToken<Decode_Json_NewInfo>() {
						}.getType();
						Decode_Json_NewInfo decode_Json_NewInfo = gson
								.fromJson((String) t, type);
						webview = (WebView) findViewById(R.id.webview);
						webview.getSettings().setJavaScriptEnabled(true);
						// Requires a non-null data object in the response.
						webview.loadUrl(decode_Json_NewInfo.data.getNewsUrl2());
						Log.v("",
								"url--->" + decode_Json_NewInfo.data.getNewsUrl2());
						webview.setWebViewClient(new HelloWebViewClient());
					}
				});

	}

	/**
	 * Reports this view with a GET using fixed appid "gxzsx", refmode "9", and the news id as
	 * refcode.
	 */
	private void addGameElectricity() {
		final NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("appid", "gxzsx");
		ajaxParams.put("username", MyApplication.myUserAcount);
		ajaxParams.put("refmode", "9");
		ajaxParams.put("refcode", msg_newlist.getNewsid() + "");
		// The anonymous callback overrides nothing, so the response only reaches MyAjaxCallBack's
		// own handling.
		new FinalHttps().get(HttpInterface.addGameElectricity.address,
				ajaxParams, new MyAjaxCallBack<Object>(this, false) {
				});
	}
}
