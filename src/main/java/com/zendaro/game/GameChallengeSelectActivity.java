/*
 * Lets the user pick one of two challenge modes and start a challenge for the game id passed in
 * the launching intent. All taps go through the one onClick switch: the two mode images set status
 * and swap their backgrounds to show the choice, the introduce image opens GameIntroduceActivty
 * with the remark text, and the start button opens GameChallengeActivty. That launch carries a
 * room id prefixed by the mode, the game id and status as a string. Meanwhile the game item info
 * is fetched, and its values are stored in fields when it arrives.
 */
package com.zendaro.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class GameChallengeSelectActivity extends BaseActionBarActivity implements View.OnClickListener{

@ViewInject(id = R.id.layout)
LinearLayout layout;
@ViewInject(id=R.id.iv_introduce)
ImageView iv_introduce;
@ViewInject(id=R.id.iv_one)
ImageView iv_one;
@ViewInject(id=R.id.iv_two)
ImageView iv_two;
@ViewInject(id=R.id.tv_content)
TextView tv_content;
@ViewInject(id=R.id.tv_start)
TextView tv_start;
/**
 * Either 1 or 2; the default 1 means starting without choosing a mode uses the W2_ room.
 */
private int status = 1;
/**
 * All three stay null until the request succeeds; remark is what the introduce screen receives.
 */
private String remark,img_bj,iocpath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_challenge_select_main);
		setReturnBtn();
		
		initview();
		getGameItemList();
	}
	private void initview() {
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		tv_start.setOnClickListener(this);
		iv_introduce.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_introduce:
			intent.setClass(GameChallengeSelectActivity.this, GameIntroduceActivty.class);
			intent.putExtra("introduceText", remark);
			startActivity(intent);
			break;
		case R.id.iv_one:
			status = 1;
			// The chosen image gets its selector drawable and the other its plain one, so exactly
			// one looks selected.
			iv_one.setBackgroundResource(R.drawable.level_one_selector);
			iv_two.setBackgroundResource(R.drawable.level_two);
			break;
		case R.id.iv_two:
			status = 2;
			iv_one.setBackgroundResource(R.drawable.level_one);
			iv_two.setBackgroundResource(R.drawable.level_two_selector);
			break;
		case R.id.tv_start:
			intent.setClass(GameChallengeSelectActivity.this, GameChallengeActivty.class);
			// With game id "7", status 1 gives room "W2_7" and status 2 gives "W4_7"; status then
			// travels as "1" or "2".
			if(status == 1){
				intent.putExtra("roomID", "W2_"+getIntent().getStringExtra("gameid"));
			}else{
				intent.putExtra("roomID", "W4_"+getIntent().getStringExtra("gameid"));
			}
			intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
			intent.putExtra("status", status+"");
			startActivity(intent);
			break;
		}
	}
	
	public void getGameItemList(){
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		params.put("gameid",getIntent().getStringExtra("gameid"));
		FinalHttps remoteBusiness = new FinalHttps();
		remoteBusiness.post(HttpInterface.getGameItemInfo.address, params,
				new MyAjaxCallBack<Object>(this) {

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						try {
							// Each value is read by its key from the same response text; an
							// exception in any read skips the ones after it.
							img_bj = JSONHandler.getKeyJson("img_bj",data.toString());
							iocpath = JSONHandler.getKeyJson("iocpath",data.toString());
							remark = JSONHandler.getKeyJson("remark",data.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
}
