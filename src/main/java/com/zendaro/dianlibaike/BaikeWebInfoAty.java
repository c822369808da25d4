/*
 * Displays an encyclopedia entry's web page in a WebView and adds image viewing, external file
 * opening, collecting and sharing around it. onCreate takes the url, entry id, title and image url
 * from the intent and starts the collected-status request. It loads the page only when a network
 * type is reported. HelloWebViewClient keeps navigation inside the WebView or hands supported file
 * links to a download-and-open helper, and after each page load it injects script that routes
 * image clicks to JavascriptInterface. The collect button's state lives in its icon and click
 * listener, which isCollected, favorCourse and cancelFavorCourse replace after successful
 * responses.
 */
package com.zendaro.dianlibaike;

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

import com.zendaro.four.model.NewInfo;
import com.zendaro.four.model.Tools;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.know.ImgShowActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.util.FileCache;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class BaikeWebInfoAty extends BaseActionBarActivity {
	private WebView webview;
	private String url,enid;
	private TextView tv_content;
	private TextView tv_title,tv_share;
	private ImageView tv_back;
	@ViewInject(id = R.id.collection)
	private ImageView collection;
	/**
	 * Collected state from the isCollected response; only the click listener installed there reads
	 * it.
	 */
	boolean iscollected;
	@ViewInject(id = R.id.tv_tall_tv)
	TextView tv_tall_tv;
	


	/**
	 * Filled by getshareURL from the response's ShareURL member; showShare shares url rather than
	 * this value.
	 */
	private String ShareURL = "";
	private String title;
	private String imgUrl;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsinfo);
		tv_tall_tv.setVisibility(View.GONE);
		Intent t = getIntent();
		url = t.getStringExtra("url");
		enid= t.getStringExtra("eid");
		title= t.getStringExtra("title");
		imgUrl= t.getStringExtra("img");
		// The status request is sent even though the collect button is hidden on the next line;
		// its callback still sets the icon and listener.
		isCollected();
		collection.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title.setText("百科详情");
		tv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no network type reported, only a toast is shown and webview stays unset; nothing
		// else touches it, because addImageClickListener runs only from the client installed in
		// the other branch.
		if (Tools.getNetworkTypeName(this)==null) {
			Toast.makeText(this,"无法连接到服务器，请检查网络连接后，重新连接", Toast.LENGTH_SHORT).show();
		} else {
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			// Exposes the interface to page script as window.ynot16, the name the injected script
			// in addImageClickListener calls.
			webview.addJavascriptInterface(new JavascriptInterface(this),"ynot16");
			webview.loadUrl(url);
			Log.v("", "url--->" + url);
			webview.setWebViewClient(new HelloWebViewClient());
		}
	}

	/**
	 * Runs script in the current page that gives every img element a click handler, which passes
	 * its own src to sendImg wrapped as {imageArray:[src]}. It must run after the page has loaded
	 * so that the images exist.
	 */
	private void addImageClickListener() {
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.ynot16.sendImg(JSON.stringify({imageArray:[this.src]}));  " // 通过js代码找到标签为img的代码块，设置点击的监听方法
				+ "    }  " + "}" + "})()");
	}
	
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void sendImg(String js) {
			System.out.println("========img====="+js);
			try {
				JSONObject jsonObj = new JSONObject(js);
				ArrayList<String> arrayList=new ArrayList<String>();
				JSONArray imageArray=jsonObj.getJSONArray("imageArray");
				for (int i = 0; i < imageArray.length(); i++) {
					 arrayList.add((String) imageArray.get(i));
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("imgpathList", arrayList);
				intent.setClass(context, ImgShowActivity.class);
				context.startActivity(intent);
				System.out.println(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String filePostfix = FileCache.getExtensionWithPoint(url);// 根据url判断此文件是否是可以用外部软件打开的文件
			if (filePostfix != null
					&& PublicUtils.isSupportFileType(filePostfix)) {
				try {
					// 下载文件并通过系统中的应用打开
					PublicUtils.downloadFileAndOpenBySys(BaikeWebInfoAty.this, url);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				     Toast.makeText(BaikeWebInfoAty.this, "没有打开此类文件的应用", Toast.LENGTH_SHORT).show();
					// 没有打开此类文件的应用
				}
			} else {
				view.loadUrl(url);
			}
			
			System.out.println("url:" + url);
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error aborts the load, so such a page is not shown.
			handler.cancel(); // Android默认的处理方式
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reinstalls the image click handlers on each finished page, since a new document
			// loses the previous ones.
			addImageClickListener();
			System.out.println("========img2222222222=====");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		
		
	}

	/**
	 * Sends a collect request with type "6". Result 1 swaps the icon and makes the next click call
	 * cancelFavorCourse; any other result only reports an earlier collection, and a null result
	 * changes nothing. The iscollected field is not updated here, because the new listener carries
	 * the state.
	 */
	protected void favorCourse() {

		NewBaseAjaxParams ajaxparams = new NewBaseAjaxParams();
		ajaxparams.put("UserID", MyApplication.myUserID);
		ajaxparams.put("CourseID", enid+"");
		ajaxparams.put("typeMode","6");
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.HIF_FavoriteCourse.address, ajaxparams,
				new MyAjaxCallBack<Object>(BaikeWebInfoAty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_FavoriteCourse.result result = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_FavoriteCourse.result.class);
						if (result != null) {
							if (result.result == 1) {
								showToast("收藏成功！");
								collection
										.setImageResource(R.drawable.dangxiao_collection_true);
								collection.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										cancelFavorCourse();
									}
								});
							} else {
								showToast("已收藏过此百科！");
							}
						}
					}

				});
	}

	/**
	 * Sends the removal with CourseType "6" (the add uses typeMode). On result 1 it sets result
	 * code 22 for the caller, restores the uncollected icon and points the next click back at
	 * favorCourse.
	 */
	protected void cancelFavorCourse() {
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("CourseID", enid);
		param.put("UserID", MyApplication.myUserID);
		param.put("CourseType", "6");
		FinalHttps finalhttps = new FinalHttps();
		finalhttps.post(HttpInterface.HIF_DeleteFavoriteCourse.address, param,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_DeleteFavoriteCourse.result result = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_DeleteFavoriteCourse.result.class);
						if (result != null) {
							if (result.result == 1) {
								setResult(22);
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
					}
				});

	}
	/**
	 * getshareURL(分享地址)
	 * 
	 */
	private void getshareURL() {
		// Posts the entry id as key with mode "1". ShareURL is read from the top level of the
		// response; if that member is absent, the exception is logged and the previous value
		// stays.
		NewBaseAjaxParams ajaxparams = new NewBaseAjaxParams();
		ajaxparams.put("key", enid);
		ajaxparams.put("mode", "1");
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.shareURL.address, ajaxparams,
				new MyAjaxCallBack<Object>(BaikeWebInfoAty.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (t != null) {
							JSONObject object;
							try {
								object = new JSONObject(t.toString());
								ShareURL = object.getString("ShareURL");
								System.out.println("----ShareURL-" + ShareURL);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					public void onFailure(Throwable t, String strMsg) {
					}

				});
	}

	class Decode_Json_NewInfo {
		NewInfo data;
	}

	
	private void isCollected() {
		NewBaseAjaxParams ajaxparams = new NewBaseAjaxParams();
		ajaxparams.put("enid", enid);
		FinalHttps finalhttp = new FinalHttps();
		finalhttp.post(HttpInterface.isCollected.address, ajaxparams,
				new MyAjaxCallBack<Object>(BaikeWebInfoAty.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject json=new JSONObject((String) t);
							JSONObject dataObj=json.getJSONObject("data");
							// Only the exact string "true" counts as collected; any other value is
							// treated as not collected.
							String iscollectedstr=JSONHandler.getKeyJson("iscollected", dataObj.toString());
							if("true".equals(iscollectedstr)){
								collection.setImageResource(R.drawable.dangxiao_collection_true);
								iscollected=true;
							}else{
								iscollected=false;
								collection.setImageResource(R.drawable.dangxiao_collection_false);
							}//没有收藏
							
							// This listener decides at click time from iscollected; after the
							// first successful toggle, favorCourse or cancelFavorCourse replaces
							// it.
							collection.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(iscollected){
										cancelFavorCourse();
									}else{
										favorCourse();
									}
								}
							});
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					public void onFailure(Throwable t, String strMsg) {
					}

				});
	}
	/**
	 * 分享
	 */
	private void showShare() {
		// Shares the intent's url as the link and inside the text, adds the image only when imgUrl
		// is non-empty, and uses title as both the title and the site name.
		ShareSDK.initSDK(this);
		OnekeyShare api = new OnekeyShare();
		// 关闭sso授权
		api.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		api.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		api.setTitleUrl(url);
		api.setAddress("weibo_app@vip.sina.com");
		// text是分享文本，所有平台都需要这个字段
		api.setText("更多详情请点击查看"+url);
		if (!TextUtils.isEmpty(imgUrl)) {
			api.setImageUrl(imgUrl);
		}
		// url仅在微信（包括好友和朋友圈）中使用
		api.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		api.setComment("文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		api.setSite(title);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		api.setSiteUrl(url);
		// 启动分享GUI
		api.show(this);
	}
}
