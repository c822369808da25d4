/*
 * Shows the rule text for the ruleType given in the launching intent. The training ground, for
 * example, passes "3". The request is posted once during setup. A successful reply sets the
 * content with leading tabs, and code 900 refreshes the token and repeats the request. Any other
 * failure shows the server's message as a toast.
 */
package com.game.ui;

import android.os.Bundle;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.utils.RefreshToken;
import com.game.view.AlignTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRuleActivity extends BaseGameActivity {

	private AlignTextView tv_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_rule_activity);
		// 设置标题
		setActivityTitle("游戏规则");
		// 设置返回按钮
		setReturnBtn();
		initview();
	}

	private void initview() {
		tv_text=(AlignTextView)findViewById(R.id.tv_text);
		getRuleInfo();
	}

	/**
	 * 获取游戏规则数据
	 */
	private void getRuleInfo() {
		final GameBaseAjaxParams params = new GameBaseAjaxParams();
		// Read with getStringExtra, so a caller must pass ruleType as a string; it is null when
		// the extra is absent.
		params.put("ruleType", getIntent().getStringExtra("ruleType"));

		new FinalHttps().post(HttpInterface.ruleInfo.address, params,
				new GameBaseAjaxCallBack<Object>(GameRuleActivity.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						try {
							JSONObject object = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success",
									object.toString());
							String resultCode = JSONHandler.getKeyJson(
									"messagecode", object.toString());
							String message = JSONHandler.getKeyJson("message",
									object.toString());
							if ("true".equals(success)) {
								String content = JSONHandler.getKeyJson(
										"content",
										object.getJSONObject("data").toString());
								// A null content leaves the view unchanged; the eight tabs indent
								// the start of the text.
								if (content != null) {
									tv_text.setText("\t\t\t\t\t\t\t\t" + content);
								}

							} else if ("900".equals(resultCode)) {
								// After the token is refreshed, getRuleInfo runs again with the
								// same intent extra.
								RefreshToken refreshToken = new RefreshToken(
										GameRuleActivity.this,
										new RefreshToken.RefreshTokenListener() {
											@Override
											public void RefreshData() {
												getRuleInfo();
											}
										});
								refreshToken.getGameToken(true);
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
