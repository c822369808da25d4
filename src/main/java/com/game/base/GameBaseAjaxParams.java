/*
 * Parameters every request starts with: a "randomnum" value from nextInt(), which can be negative,
 * and the access token read under "game_token".
 */
package com.game.base;

import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import java.util.Random;

import net.tsz.afinal.http.AjaxParams;

public class GameBaseAjaxParams extends AjaxParams{
	private final String access_token = "access_token";
	SharePrefSaver tokenSaver = new SharePrefSaver(MyApplication.getContext(),"Token");
	Random random = new Random();
	
	public GameBaseAjaxParams(){
		put("randomnum", random.nextInt() + "");
		put(access_token,tokenSaver.readStr("game_token"));
	}

}
