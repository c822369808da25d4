/*
 * A web-view screen for shared experiences that loads the experience-library page first. Title
 * buttons load the library, the categories or the user's own experiences, each from its own
 * address. The right button opens the writing screen. A receiver for the fresh broadcast, which
 * ExperienceWriteActivity sends after a successful post, resets the title to the library and
 * reloads the library page, so a new post shows up on return.
 */
package com.zendaro.communityStudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.personalCenter.WebViewActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;

public class ExperienceShareActivity extends WebViewActionBarActivity {

	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setActivityTitle("经验库");
				loadWeb(HttpInterface.HIF_ExpShareWebAddress_expLib.address);
			}
		};
		// Registered in onCreate and removed in finish or onDestroy; these must stay paired.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.nordevan.experience.fresh"));
	}

	@Override
	protected void initLoadPage() {
		loadWeb(HttpInterface.HIF_ExpShareWebAddress_expLib.address);
	}

	@Override
	protected void initView() {
		setRightBtnBackgroundAndListener(R.drawable.ep_write_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showActivity(ExperienceWriteActivity.class);
					}
				});
		// 经验库
		addTitleButtonItem("经验库", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_ExpShareWebAddress_expLib.address);
			}
		});
		// 经验分类
		addTitleButtonItem("经验分类", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_ExpShareWebAddress_expType.address);
			}
		});
		// 我的经验
		addTitleButtonItem("我的经验", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_ExpShareWebAddress_myExp.address);
			}
		});
	}

	@Override
	public void finish() {
		// The receiver is unregistered and nulled here, so after finish onDestroy passes a null
		// field to releaseReceiver.
		unregisterReceiver(broadcastReceiver);
		broadcastReceiver = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		broadcastReceiver = releaseReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
