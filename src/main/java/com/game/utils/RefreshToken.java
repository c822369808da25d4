/*
 * Posts the user's account, device and app details to the game-token endpoint. When the reply's
 * success field is "true", it stores data.access_token as "game_token" in the "Token" preferences,
 * then calls the listener's RefreshData. Both constructors open the same preference store; only
 * the second sets the listener.
 */
package com.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.util.DeviceUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseCoreActivity;
import com.game.base.GameBaseAjaxCallBack;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 获取和刷新游戏的token
 */
public class RefreshToken {

	public SharePrefSaver tokenSaver;
	public Context context;
	public RefreshTokenListener refreshTokenListener;
	public RefreshToken(Context context) {
		this.context=context;
		tokenSaver=new SharePrefSaver(MyApplication.getContext(), "Token");
	}
	public RefreshToken(Context context,RefreshTokenListener refreshTokenListener){
		this.context=context;
		this.refreshTokenListener=refreshTokenListener;
		tokenSaver=new SharePrefSaver(MyApplication.getContext(), "Token");
	}
	/**
	 * 请求游戏里面的Token
	 */
	public void getGameToken(boolean isShowLoading) {
		AjaxParams params = new AjaxParams();
		params.put("app_id", "gxzsx");
		params.put("password", MyApplication.myPassword);
		params.put("appName", "游戏化");
		params.put("appVersion", MyApplication.versionName);
		params.put("deviceDesc", "Android" + DeviceUtils.getSystemVersion());
		params.put("deviceID", DeviceUtils.getUniqueId(context));
		params.put("deviceType", "Android");
		params.put("loginName", MyApplication.myGameInfo.userAcount);
		params.put("mpp_id", "zsx_stu");
		params.put("s_client", "mpp");
		FinalHttps finalhttp = new FinalHttps();
		// context is cast to BaseCoreActivity for the loading callback, so it must be one, or the
		// cast throws before the request is sent.
		finalhttp.post(HttpInterface.getGameToken.address, params,
				new GameBaseAjaxCallBack<Object>((BaseCoreActivity) context,isShowLoading) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(t.toString());
							// Any parse error, or a missing "data" object, lands in the catch
							// below and is only printed, so neither the token nor the listener is
							// touched.
							if ("true".equals(JSONHandler.getKeyJson("success",
									jsonObj.toString()))) {
								String game_token = JSONHandler.getKeyJson(
										"access_token",
										jsonObj.getJSONObject("data")
												.toString());
								if (!TextUtils.isEmpty(game_token)) {
									tokenSaver
											.save("game_token",
													game_token);
								}
								// Called even when the token was empty and nothing was saved. With
								// the one-argument constructor the listener is null, and the
								// resulting exception is caught and printed.
								refreshTokenListener.RefreshData();
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failure only prints the message; the listener is not told.
						super.onFailure(t, errorNo, strMsg);
						System.out.println("==strMsg=="+strMsg);
					}
				});
	}
	public interface RefreshTokenListener{
		public void RefreshData();
	}
}
