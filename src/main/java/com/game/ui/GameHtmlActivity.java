/*
 * Shows a web page inside this screen, taking its address from the launching intent or, when none
 * is given, asking the server for it. initview picks the path: the server path posts a request,
 * chooses url1 or url2 from the response by the "state" extra, then calls loadWeb, which sets up
 * the WebView and loads the address. Both paths share the url field and the inherited loading
 * dialog, which is shown before the request and dismissed when the page finishes, on an error, or
 * in onStop. A "900" message code refreshes the token and then repeats the request.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.base.GameBaseAjaxParams;
import com.game.ui.dialog.GameNetworkOutageDialog;
import com.game.utils.RefreshToken;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameHtmlActivity extends BaseGameActivity {
	private WebView web_view;
	private String state;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主界面视图
		setContentView(R.layout.game_html_activity);
		setActivityTitle(getIntent().getStringExtra("title"));
		setReturnBtn();
		initview();
	}

	private void initview() {

		web_view = (WebView) findViewById(R.id.webView);
		// A transparent background lets the layout behind show through.
		web_view.setBackgroundColor(Color.TRANSPARENT);
		
		
		// The "state" extra is read only on the server path, where "1" selects url1 and any other
		// value, null included, selects url2.
		state = getIntent().getStringExtra("state");
		url = getIntent().getStringExtra("url");
		// isEmpty treats null and "" alike, so a missing extra also leads to the server request.
		if (TextUtils.isEmpty(url)) {
			getSeasonRewardsUrl();
		}else {
			loadWeb();
		}
		
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWeb() {
		WebSettings settings = web_view.getSettings();
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(false); // 不显示缩放按钮
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		// After a server fetch the url can still be null or empty; then nothing loads, though both
		// clients are still attached.
		if (url != null && !url.equals("")) {
			web_view.loadUrl(url);
		}
		
		web_view.setWebChromeClient(new WebChromeClient(){
				@Override
				public boolean onJsAlert(WebView view, String url, String message,
						JsResult result) {
					// Confirming the alert at once lets the page's script carry on without any
					// dialog being shown.
					result.confirm();
					return true;
				}
		});
		web_view.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.equals("")) {
					web_view.loadUrl(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// This pairs with the show in getSeasonRewardsUrl; when the url came from the
				// intent, this class never showed the dialog.
				if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
					gameLoadingDialog.dismiss();
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		web_view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		web_view.onPause();
		// Reloading here means the page starts over each time the user returns to the screen.
		web_view.reload();
	}
	
	
	
	
	
	
	//获取排名奖励的url
	private void getSeasonRewardsUrl() {
		
		if (gameLoadingDialog != null) {
			gameLoadingDialog.show();
		}
		
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		new FinalHttps().post(HttpInterface.getSeasonRewardsUrl.address, params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// Malformed response text throws JSONException, which lands in the first catch
					// and shows the outage dialog.
					JSONObject job = new JSONObject(t.toString());
					String success = JSONHandler.getKeyJson("success",job.toString());
					String messageCode = JSONHandler.getKeyJson("messagecode",job.toString());
					String message = JSONHandler.getKeyJson("message",job.toString());
					// The server's success flag is compared as the string "true", so a missing key
					// counts as failure.
					if ("true".equals(success)) {
						JSONObject dataJob = job.getJSONObject("data");
						if ("1".equals(state)) {
							url = JSONHandler.getKeyJson("url1", dataJob.toString());
						}else {
							url = JSONHandler.getKeyJson("url2", dataJob.toString());
						}
						
						loadWeb();
					}else {
						if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
							gameLoadingDialog.dismiss();
						}
						// The refresh listener calls this method again, which shows the dialog
						// afresh and repeats the whole request with the new token.
						if ("900".equals(messageCode)) {//刷新 token 后重新请求
							new RefreshToken(GameHtmlActivity.this, new RefreshToken.RefreshTokenListener() {
								
								@Override
								public void RefreshData() {
									getSeasonRewardsUrl();
								}
							}).getGameToken(true);
						}else {
							showToast(message);
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
						gameLoadingDialog.dismiss();
					}
					new GameNetworkOutageDialog(GameHtmlActivity.this).show();
				}catch (Exception e) {
					e.printStackTrace();
					if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
						gameLoadingDialog.dismiss();
					}
					new GameNetworkOutageDialog(GameHtmlActivity.this).show();
				}
					
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
					gameLoadingDialog.dismiss();
				}
				
				// Checking isFinishing keeps the outage dialog from being shown on a screen that
				// is already closing.
				if (!isFinishing()) {
					new GameNetworkOutageDialog(GameHtmlActivity.this).show();
				}
			}
			
			
		});
		
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
		
		// Dismissing here stops the loading dialog from outliving the visible screen when a
		// request or page load is still pending.
		if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
			gameLoadingDialog.dismiss();
		}
	}

}
