/*
 * Shows one news item in a WebView and lets the user share it, comment on it and toggle it as a
 * favourite. onCreate reads the page URL, news id, title and serialized list entry from the
 * launching intent. It then starts the share-link request, wires the buttons and, when a network
 * type is found, loads the page. The WebView client sends file links to a system viewer and keeps
 * other links in the same view, and after each page loads it injects script that passes tapped
 * image sources to the bridge object, which opens them full screen. Successful favourite requests
 * swap the star icon and its click handler.
 */
package com.zendaro.four;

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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class NewsInfoAty extends BaseActionBarActivity {
	/** 标题 */
	private TextView tv_title;
	/** 分享 */
	private TextView tv_share;
	/** 评论 */
	@ViewInject(id = R.id.tv_tall_tv)
	TextView tv_tall_tv;
	private WebView webview;
	private ImageView tv_tall;

	private String title;
	private String newsid;

	/** 新闻内容 */
	private TextView tv_content;
	/**
	 * List entry passed in by the caller; its id drives the favourite and share requests and its
	 * collection flag picks the first icon, so it must not be null or onCreate throws.
	 */
	private MSG_NewList msg_newlist;

	@ViewInject(id = R.id.collection)
	private ImageView collection;

	/**
	 * Filled only by the getshareURL response; sharing before that arrives, or after it fails,
	 * uses empty links and text.
	 */
	private String ShareURL = "";
	private String url;
	private ImageView tv_back;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newsinfo);

		// The intent must carry extras, or the calls below throw; "image_url" holds the page
		// address loaded into the WebView.
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("image_url");
		newsid = bundle.getString("newsid");
		title = bundle.getString("title");
		System.out.println("" + newsid);

		msg_newlist = (MSG_NewList) bundle.getSerializable("MSG_NewList");
		// Must follow the read of msg_newlist, since the request uses its news id; the reply
		// arrives later and only sets ShareURL.
		getshareURL();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tall = (ImageView) findViewById(R.id.tv_tall);
		tv_share = (TextView) findViewById(R.id.tv_share);

		tv_title.setText(title);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

		tv_tall_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsInfoAty.this,
						Information_commentsAty.class);
				Bundle bundle = new Bundle();
				bundle.putString("newsid", newsid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// "1" means already favourited and "0" not; any other value keeps the layout's default
		// icon.
		if ("1".equals(msg_newlist.getCollection())) {
			collection.setImageResource(R.drawable.dangxiao_collection_true);
		} else if ("0".equals(msg_newlist.getCollection())) {
			collection.setImageResource(R.drawable.dangxiao_collection_false);
		}

		// This handler reads the flag from msg_newlist, which the requests never update, so after
		// a successful request the listener is replaced with one fixed to the opposite action; a
		// null flag here throws.
		collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (msg_newlist.getCollection().equals("1")) {
					cancelFavorCourse();
				} else if (msg_newlist.getCollection().equals("0")) {
					favorCourse();
				}
			}
		});
		// With no network type, only a toast is shown: webview stays null and no page is loaded.
		if (Tools.getNetworkTypeName(NewsInfoAty.this) == null) {
			Toast.makeText(NewsInfoAty.this, "无法连接到服务器，请检查网络连接后，重新连接",
					Toast.LENGTH_SHORT).show();
		} else {
			webview = (WebView) findViewById(R.id.webview);

			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDefaultTextEncodingName("UTF-8");
			// The name "imagelistner" must match window.imagelistner in the script injected by
			// addImageClickListener.
			webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");

			// 加载需要显示的网页
			webview.loadUrl(url);
			Log.v("", "url--->" + url);
			// 设置Web视图
			webview.setWebViewClient(new HelloWebViewClient());

		}
	}

	/**
	 * Keeps all navigation inside this activity's WebView and re-attaches image click handlers
	 * after each load.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			String fileType = FileCache.getExtensionWithPoint(url);
			System.out.println("====url==+" + url);
			// A link whose extension is on the supported list is downloaded and handed to a system
			// app instead of being shown; a null extension always loads in the view.
			if (fileType != null && PublicUtils.isSupportFileType(fileType)) {
				try {
					PublicUtils.downloadFileAndOpenBySys(NewsInfoAty.this, url);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
					Toast.makeText(NewsInfoAty.this, "没有打开此类文件的应用",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				view.loadUrl(url);
			}
			System.out.println("url:" + url);
			// Returning true stops the WebView navigating by itself; the else branch already
			// loaded non-file links explicitly.
			return true;

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load with no prompt, leaving the page blank.
			handler.cancel();
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// html加载完成之后，添加监听图片的点击js函数
			System.out.println("========img2222222222=====");
			// Runs after every finished page, including in-view navigations, so images on each new
			// page get click handlers.
			addImageClickListener();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}

	// 注入js函数监听
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	// js通信接口
	public class JavascriptInterface {

		/**
		 * The activity passed at creation, used to start the image viewer.
		 */
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		/**
		 * The annotation is what lets page script call this method on newer Android versions.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println("========img=====" + img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			// The tapped image's source travels under the extra key "image".
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);

		}
	}

	/**
	 * Posts user id, news id and typeMode "5"; result 1 sets the filled icon and points the button
	 * at cancelFavorCourse, any other parsed result shows the already-favourited toast with no
	 * change, and an unparsable reply does nothing.
	 */
	protected void favorCourse() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseID", msg_newlist.getNewsid() + "");
		params.put("typeMode", "5");
		new FinalHttps().post(HttpInterface.HIF_FavoriteCourse.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_FavoriteCourse.result result = JsonUtil.fromJson((String) t,
								HttpInterface.HIF_FavoriteCourse.result.class);
						if (result != null) {
							// 收藏成功
							if (result.result == 1) {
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
								// 重复收藏
								showToast("已收藏过此资讯！");
							}
						}

					}

				});

	}

	/**
	 * Sends the same ids with CourseType "5" through a plain AjaxCallBack; only result 1 changes
	 * the icon and handler back, and other replies give no feedback.
	 */
	protected void cancelFavorCourse() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("CourseID", Integer.toString(msg_newlist.getNewsid()));
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseType", "5");
		new FinalHttps().post(HttpInterface.HIF_DeleteFavoriteCourse.address, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_DeleteFavoriteCourse.result result = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_DeleteFavoriteCourse.result.class);
						if (result != null && result.result == 1) {
							collection
									.setImageResource(R.drawable.dangxiao_collection_false);
							collection
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											favorCourse();
										}
									});
							showToast("取消收藏成功");
						}
					}
				});
	}

	// 加载新闻
	private void setNewnum() {
		// Requests the news details by newsId, parses them with Gson into Decode_Json_NewInfo and
		// loads data's news URL; a reply without data would throw on the null.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps https = new FinalHttps();
		params.put("newsId", newsid);
		https.post(HttpInterface.MSG_NewsInfo.address, params,
				new MyAjaxCallBack<Object>(NewsInfoAty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type type = new TypeToken<Decode_Json_NewInfo>() {
						}.getType();
						Decode_Json_NewInfo ad = gson.fromJson((String) t,
								type);
						webview = (WebView) findViewById(R.id.webview);
						webview.getSettings().setJavaScriptEnabled(true);
						// 加载需要显示的网页
						webview.loadUrl(ad.data.getNewsUrl());
						Log.v("", "url--->" + ad.data.getNewsUrl());

						// 设置Web视图
						webview.setWebViewClient(new HelloWebViewClient());

					}
				});
	}

	/**
	 * Gson fills data from the reply's "data" field.
	 */
	class Decode_Json_NewInfo {
		NewInfo data;
	}

	/**
	 * Posts the news id as key with mode "1" and reads the "ShareURL" string from the JSON reply;
	 * a missing key or non-JSON body is caught and leaves ShareURL unchanged.
	 */
	private void getshareURL() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("key", msg_newlist.getNewsid() + "");
		params.put("mode", "1");
		new FinalHttps().post(HttpInterface.shareURL.address, params,
				new MyAjaxCallBack<Object>(NewsInfoAty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (t != null) {
							try {
								JSONObject jo = new JSONObject(t.toString());
								ShareURL = jo.getString("ShareURL");
								System.out.println("----ShareURL-" + ShareURL);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					// Failures are ignored, so ShareURL keeps its empty start value.
					@Override
					public void onFailure(Throwable t, String strMsg) {

					}
				});

	}

	/**
	 * Builds the share dialog on each tap; the title comes from the list entry, while the link,
	 * text and site URL all use ShareURL.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(msg_newlist.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(ShareURL);
		oks.setAddress("weibo_app@vip.sina.com");
		// text是分享文本
		oks.setText("更多详情请点击查看" + ShareURL);
		// 有图片时附带图片地址

		if ("1".equals(msg_newlist.getHasimg())) {
			// An image is attached only when hasimg is "1" and the picture URL is non-empty.
			if (!TextUtils.isEmpty(msg_newlist.getPicurl())) {
				oks.setImageUrl(msg_newlist.getPicurl());
			}
		}

		oks.setUrl(ShareURL);
		// comment是我对这条分享的评论
		oks.setComment("文本");
		// site是分享此内容的网站名称
		oks.setSite(msg_newlist.getTitle());
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(ShareURL);

		// 启动分享GUI
		oks.show(this);
	}

}
